/*
 * Robolectric tests of the ZSProtocol consent dialog and the ZSProtocol2 full-screen message, both
 * hosted on a SplashActivity. Each test reads the same "ZSProtocol" preferences file that the
 * dialog writes. The accepted and declined lists record every argument the listeners receive, so a
 * test can check both how often they ran and with which view.
 */
package com.caldanor.zsprotocolproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.caldanor_dc_channel.R;
import com.caldanor.caldanor_dc_channel.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZSProtocolTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity,
     * preferences handle and empty lists.
     */
    private final Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
    private final SharedPreferences shared =
            activity.getSharedPreferences("ZSProtocol", Context.MODE_PRIVATE);
    /**
     * accepted::add serves as a View.OnClickListener: onClick(View) maps to add(Object), whose
     * boolean result is dropped.
     */
    private final List<Object> accepted = new ArrayList<>();
    private final List<Object> declined = new ArrayList<>();

    /**
     * The two links are given in order and are expected to attach to the first and second 《》
     * segments of the message.
     */
    private ZSProtocol show(String message) {
        return new ZSProtocol.Builder(activity).setMessage(message).setLink("https://a.example/1", "https://a.example/2")
                .setPositive("同意", accepted::add).setNegative("不同意", declined::add).onShow();
    }

    private String text(ZSProtocol dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void consentDialogShowsItsTextsAndLinks() {
        ZSProtocol dialog = show("请阅读《隐私政策》与《用户服务协议》。");
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The expected width is 250 dp converted to pixels and truncated by the int cast; for
        // example, density 2.0 gives 500 px.
        assertEquals((int) (250 * activity.getResources().getDisplayMetrics().density),
                dialog.getWindow().getAttributes().width);
        assertEquals("用户隐私协议", text(dialog, R.id.brProtocolTitle));
        assertEquals("同意", text(dialog, R.id.brProtocolPositive));
        assertEquals("不同意", text(dialog, R.id.brProtocolNegative));

        TextView message = dialog.findViewById(R.id.brProtocolMessage);
        Spanned spanned = (Spanned) message.getText();
        assertEquals("请阅读《隐私政策》与《用户服务协议》。", spanned.toString());
        // getSpans is assumed to return spans in text order; otherwise parts[i] and links[i] would
        // not line up.
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String[] links = {"https://a.example/1", "https://a.example/2"};
        String[] parts = {"《隐私政策》", "《用户服务协议》"};
        for (int i = 0; i < 2; i++) {
            // Each span covers its segment including the 《》 marks, e.g. the first covers 《隐私政策》.
            assertEquals(parts[i], spanned.subSequence(
                    spanned.getSpanStart(spans[i]), spanned.getSpanEnd(spans[i])).toString());
            spans[i].onClick(message);
            // getNextStartedActivity removes the intent it returns, so the next loop pass sees
            // only the intent started by the next click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
        }

        // Links are still set, but a message with no 《》 segments yields no clickable spans at all.
        Spanned plain = (Spanned) ((TextView) show("没有书名号").findViewById(R.id.brProtocolMessage)).getText();
        assertEquals(0, plain.getSpans(0, plain.length(), ClickableSpan.class).length);
    }

    @Test
    public void acceptIsStoredAndNotAskedAgain() {
        ZSProtocol dialog = show("请阅读《隐私政策》。");
        dialog.findViewById(R.id.brProtocolPositive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shared.getBoolean("br_sdk_game_config", false));
        // The positive listener receives the clicked button view itself.
        assertSame(dialog.findViewById(R.id.brProtocolPositive), accepted.get(0));

        // With consent already stored, show() opens no new dialog. Instead it calls the positive
        // listener at once with a null view, which is why accepted grows to 2 with null last.
        show("请阅读《隐私政策》。");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, accepted.size());
        assertNull(accepted.get(1));
    }

    @Test
    public void declineStoresNothing() {
        ZSProtocol dialog = show("请阅读《隐私政策》。");
        dialog.findViewById(R.id.brProtocolNegative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, declined.size());
        assertTrue(accepted.isEmpty());
        // Declining leaves the key absent, not merely false.
        assertFalse(shared.contains("br_sdk_game_config"));
    }

    @Test
    public void fullScreenMessageFillsTheScreenUntilDismissed() {
        // ZSProtocol2 is built with only a message and no buttons. Since it cannot be cancelled,
        // dismiss() is how it closes.
        ZSProtocol2 dialog = new ZSProtocol2.Builder(activity).setMessage("请稍候").onShow();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("请稍候", ((TextView) dialog.findViewById(R.id.brProtocolMessage)).getText().toString());
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.height);
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
