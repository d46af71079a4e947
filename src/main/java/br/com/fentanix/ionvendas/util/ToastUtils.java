package br.com.fentanix.ionvendas.util;

import android.content.Context;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;

public class ToastUtils {

    public static void showToast(int message_id, int duration) {
        Context context = IonApplication.getInstance().getApplicationContext();
        Toast.makeText(context, message_id, duration).show();
    }
}
