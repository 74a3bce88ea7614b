/*
 * Callback with one method that receives a password as a String.
 */
package com.bradelia.mall.activity.purse.keyboard;

public interface OnPasswordInputFinish {
    void inputFinish(String password);

	
}
