/*
 * Shows a full-screen dialog that cannot be cancelled and whose only content set here is the
 * message text. The style, layout and message view are resolved by name through the builder.
 * Unlike ZSProtocol, it reads no stored acceptance flag, so Builder.onShow displays it on every
 * call. The shown dialog is returned, leaving the caller to dismiss it.
 */
package com.caldanor.zsprotocolproject;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 说明：隐私协议
 */
public class ZSProtocol2 extends Dialog {
    private final String key = "br_sdk_game_config";

    private final Builder builder;
    public ZSProtocol2(Builder builder){
        super(builder.activity,builder.getRes("br_protocol2","style"));
        this.builder = builder;
        setContentView(builder.getRes("br_dialog_protocol2","layout"));
        // Outside taps and Back are ignored, so the dialog closes only when code dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        onInitView();
    }

    private void onInitView(){
        ((TextView)findViewById(builder.getRes("brProtocolMessage","id"))).setText(builder.message);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, builder.activity.getResources().getDisplayMetrics()
        );
    }

    /**
     * After show(), the window is made to fill the screen in both directions, centered, with no
     * vertical offset.
     */
    private ZSProtocol2 onShow(){
        super.create();
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();  //获取对话框当前的参值
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp); //设置生效
        return this;
    }

    public static class Builder{
        private Activity activity;
        /**
         * Used as plain text, so any 《》 pairs stay unlinked here, unlike in ZSProtocol.
         */
        private String message = "在此特别提醒您在注册成为用户之前，请认真阅读本《隐私政策与用户协议》，确保您充分理解本协议中各条款。请您审慎阅读并选择接受或不接受本协议。您的注册、登录、使用等行为将视为对本协议的接受，并同意接受本协议各项条款的约束。";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }

        /**
         * Looks up a resource ID by name and type in the activity's package, returning 0 when no
         * resource matches.
         */
        private int getRes(String name,String type){
            return  this.activity.getResources().getIdentifier(name,type,this.activity.getPackageName());
        }

        /**
         * Creates and shows a new dialog on every call, because this class stores no shown or
         * accepted state.
         */
        public ZSProtocol2 onShow(){
            return new ZSProtocol2(this).onShow();
        }
    }
}
