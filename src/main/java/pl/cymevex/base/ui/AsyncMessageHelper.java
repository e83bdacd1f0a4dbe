/*
 * Builds an Android Message whose data Bundle holds one string under the given key, ready to send
 * to a Handler.
 */
package pl.cymevex.base.ui;

import android.os.Bundle;
import android.os.Message;

public class AsyncMessageHelper {

    public static Message createMessageWithString(String messageKey, String messageValue){
        Message message = new Message();
        Bundle messageBundle = new Bundle();
        messageBundle.putString(messageKey, messageValue);
        message.setData(messageBundle);
        return message;
    }
}
