package com.bradelia.mall.activity.purse.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradelia.mall.R;

/**
 * The pay-password keypad at the bottom of the screen: six boxes show a dot per typed digit;
 * the sixth digit finishes the input and closes the pop-up. getPassWord() gives the digits typed.
 */
public class PopEnterPassword extends PopupWindow implements OnPasswordInputFinish {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private final TextView[] boxes = new TextView[6];
    private String passWord = "";

    public PopEnterPassword(Activity activity) {
        super(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.pop_enter_password, null);
        LinearLayout passLayout = (LinearLayout) view.findViewById(R.id.ll_pass);
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = (TextView) passLayout.getChildAt(i);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        GridView keyboard = (GridView) view.findViewById(R.id.gv_keyboard);
        keyboard.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_keyboard, KEYS));
        keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 11) {
                    if (passWord.length() > 0) {
                        passWord = passWord.substring(0, passWord.length() - 1);
                    }
                } else if (position != 9 && passWord.length() < 6) {
                    passWord += KEYS[position];
                }
                for (int i = 0; i < boxes.length; i++) {
                    boxes[i].setText(i < passWord.length() ? "●" : "");
                }
                if (passWord.length() == 6) {
                    inputFinish(passWord);
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void inputFinish(String password) {
        dismiss();
    }

    public String getPassWord() {
        return passWord;
    }
}
