/*
 * Context-menu dialog for one chat message: init picks a menu layout from the message type and
 * wires its Copy, Delete and Forward entries. Each tap is reported to the ImChatDialog given to
 * setListenerIm as 0, 1 or 2. setListenerIm must be called before the user taps, because the click
 * listeners read im at click time.
 */
package com.dordelor.travelnotes.HuanXing;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.dordelor.travelnotes.R;

public class ChatDialog extends Dialog {
    private EMMessage message;
    private Context mContext;
    private ImChatDialog im;

    private TextView tv_copy;
    private TextView tv_delete;
    private TextView tv_forward;

    private static final int COPY = 0;
    private static final int DELETE = 1;
    private static final int FORWARD = 2;

    public ChatDialog(Context context, EMMessage message) {
        super(context);
        this.message = message;
        init(context);
    }


    public ChatDialog(Context context, int themeResId, EMMessage message) {
        super(context, themeResId);
        this.message = message;
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        // TXT messages get delete, forward and copy, unless their em_is_big_expression attribute
        // is true, in which case they get the image menu with delete and forward. IMAGE gets
        // delete and forward, VOICE and VIDEO get delete only, and any other type sets no layout.
        EMMessage.Type type = message.getType();
        if (type == EMMessage.Type.TXT) {
            if (message.getBooleanAttribute("em_is_big_expression",
                    false)) {
                setContentView(R.layout.em_context_menu_for_image);
                tv_delete = (TextView) findViewById(R.id.delete);
                tv_forward = (TextView) findViewById(R.id.forward);
            } else {
                setContentView(R.layout.em_context_menu_for_text);
                tv_delete = (TextView) findViewById(R.id.delete);
                tv_forward = (TextView) findViewById(R.id.forward);
                tv_copy = (TextView) findViewById(R.id.copy);

            }
        } else if (type == EMMessage.Type.IMAGE) {
            setContentView(R.layout.em_context_menu_for_image);
            tv_delete = (TextView) findViewById(R.id.delete);
            tv_forward = (TextView) findViewById(R.id.forward);

        } else if (type == EMMessage.Type.VOICE) {
            setContentView(R.layout.em_context_menu_for_voice);
            tv_delete = (TextView) findViewById(R.id.delete);

        } else if (type == EMMessage.Type.VIDEO) {
            setContentView(R.layout.em_context_menu_for_video);
            tv_delete = (TextView) findViewById(R.id.delete);

        }
        // The null checks skip entries the chosen layout does not provide, so a voice message
        // wires only Delete and an unmatched type wires nothing.
        if (tv_copy != null) {
            tv_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    im.setListener(COPY);
                }
            });
        }
        if (tv_delete != null) {
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    im.setListener(DELETE);
                }
            });
        }

        if (tv_forward != null) {
            tv_forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    im.setListener(FORWARD);
                }
            });
        }
    }


    public void setListenerIm(ImChatDialog im) {
        this.im = im;

    }

    /**
     * Receives the action code from the COPY, DELETE and FORWARD constants; the dialog itself
     * never calls dismiss.
     */
    public interface ImChatDialog {
        /**
         * @param position 0拷贝 1 删除 2 转发
         */
        void setListener(int position);
    }


}
