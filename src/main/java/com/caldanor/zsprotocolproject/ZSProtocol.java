/*
 * Shows a consent dialog that cannot be cancelled, with up to two orange, clickable 《…》 spans in
 * its message, each opening a browser link. Builder collects the title, message, links, button
 * labels and listeners. Builder.onShow constructs the dialog, which loads its layout and wires its
 * views in the constructor, and the private onShow then decides whether to display it. Acceptance
 * is kept as one boolean in the "ZSProtocol" shared preferences. Once the positive button stores
 * true, later calls skip the dialog and invoke the positive listener directly. Style, layout and
 * view IDs are all resolved by name at runtime.
 */
package com.caldanor.zsprotocolproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class ZSProtocol extends Dialog {

    /**
     * Preference key for the accepted flag; only the positive button writes it and only onShow
     * reads it.
     */
    private final String key = "br_sdk_game_config";

    private final SharedPreferences shared;
    private final Builder builder;


    public ZSProtocol(Builder builder){
        // The style is resolved by name through getRes; getIdentifier returns 0 when no resource
        // of that name and type exists in the app package.
        super(builder.activity,builder.getRes("br_protocol","style"));
        this.builder = builder;
        this.shared = builder.activity.getSharedPreferences("ZSProtocol", Context.MODE_PRIVATE);

        // The layout must be set before onInitView runs, because onInitView finds its views by ID
        // inside this layout.
        setContentView(builder.getRes("br_dialog_protocol","layout"));
        // With outside taps and Back both disabled, only the two buttons can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        onInitView();
    }

    private void onInitView(){
        ((TextView)findViewById(builder.getRes("brProtocolTitle","id"))).setText(builder.title);

        final TextView messageView = findViewById(builder.getRes("brProtocolMessage","id"));

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(builder.message);

        // The first 《 position, or -1 when the message has none; the span below starts here so the
        // bracket itself is clickable.
        int index = builder.message.indexOf("《");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(98);
                intent.setData(Uri.parse(builder.link));
                view.getContext().startActivity(intent);
            }
            // This override draws the link text orange with no underline, replacing the default
            // link appearance.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ff8800"));
                ds.setUnderlineText(false);
            }
        };
        // The +1 makes the exclusive end fall just after 》, so both brackets are included; with 《
        // at 20 and 》 at 30 the span covers 20 to 31. If 》 is missing, indexOf gives -1 and
        // endIndex becomes 0, which fails the check below.
        int endIndex = builder.message.indexOf("》") + 1;
        // 消息中没有《》时不设置链接
        if (index >= 0 && endIndex > index) {
            stringBuilder.setSpan(span,index,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The second search starts after the first 》, and the link ends at the next 》. The default
        // message has one pair, so it gets no second link.
        index = builder.message.indexOf("《", endIndex);
        span = new ClickableSpan() {
            @Override
            public void onClick(final View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(99);
                intent.setData(Uri.parse(builder.link2));
                view.getContext().startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ff8800"));
                ds.setUnderlineText(false);
            }
        };
        // When no second 《 exists, index is -1 and String.indexOf searches from 0, but the index
        // >= 0 test below still rejects the span.
        endIndex = builder.message.indexOf("》", index) + 1;
        // 第二个《》不存在时不设置链接
        if (index >= 0 && endIndex > index) {
            stringBuilder.setSpan(span,index,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans would be
        // drawn but never respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(stringBuilder, TextView.BufferType.SPANNABLE);


        final TextView positiveBtn = findViewById(builder.getRes("brProtocolPositive", "id"));
        positiveBtn.setText(builder.positive);

        final TextView negativeBtn = findViewById(builder.getRes("brProtocolNegative", "id"));
        negativeBtn.setText(builder.negative);

        // The dialog is dismissed first, and acceptance is recorded only when a positive listener
        // was set. A dialog built without setPositive therefore never stores the flag.
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(builder.onPositive != null) {
                    shared.edit().putBoolean(key,true).apply();
                    builder.onPositive.onClick(view);
                }
            }
        });

        // Declining stores nothing, so the dialog is shown again on the next onShow.
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(builder.onNegative != null){
                    builder.onNegative.onClick(view);
                }
            }
        });
    }

    /**
     * Converts dp to pixels using the activity's display density and truncates the result; for
     * example, 250dp at density 2.0 gives 500px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, builder.activity.getResources().getDisplayMetrics()
        );
    }

    /**
     * The window width is changed after show(), once the window exists; it is fixed at 250dp and
     * the other attributes are kept as they are.
     */
    private ZSProtocol onShow(){
        if(!shared.getBoolean(key,false)){
            super.create();
            super.show();
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();  //获取对话框当前的参值
            lp.width = dp2px(250);
            window.setAttributes(lp); //设置生效
        }else{
            // Acceptance is already stored, so the dialog stays hidden and the positive listener
            // runs at once with a null view. That listener must not depend on its view argument.
            builder.onPositive.onClick(null);
        }
        return this;
    }

    /**
     * Title, message and both links have defaults, while the button labels and listeners stay null
     * until they are set.
     */
    public static class Builder{
        private Activity activity;
        private String title = "用户隐私协议";
        private String message = "在此特别提醒您在注册成为用户之前，请认真阅读本《隐私政策与用户协议》，确保您充分理解本协议中各条款。请您审慎阅读并选择接受或不接受本协议。您的注册、登录、使用等行为将视为对本协议的接受，并同意接受本协议各项条款的约束。";
        private String link = "https://files.example/privacy.html";
		private String link2 = "https://files.example/privacy.html";
        private String positive;
        private String negative;
        private View.OnClickListener onPositive;
        private View.OnClickListener onNegative;
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }

        /**
         * link belongs to the first 《》 span in the message and link2 to the second.
         */
        public Builder setLink(String link,String link2){
            this.link = link;
			this.link2 = link2;
            return this;
        }

        /**
         * Besides handling the click, the positive listener decides whether acceptance is saved at
         * all.
         */
        public Builder setPositive(String positive,View.OnClickListener clickListener){
            this.positive = positive;
            this.onPositive = clickListener;
            return this;
        }

        public Builder setNegative(String negative,View.OnClickListener clickListener){
            this.negative = negative;
            this.onNegative = clickListener;
            return this;
        }

        /**
         * Looks up a resource ID by name and type in the activity's own package, returning 0 when
         * none matches.
         */
        private int getRes(String name,String type){
            return  this.activity.getResources().getIdentifier(name,type,this.activity.getPackageName());
        }

        /**
         * Each call builds a new dialog, which may return without showing anything if acceptance
         * was stored earlier.
         */
        public ZSProtocol onShow(){
            return new ZSProtocol(this).onShow();
        }

    }
}
