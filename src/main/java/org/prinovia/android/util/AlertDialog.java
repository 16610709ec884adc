/*
 * Shows one-button modal dialogs for the app's messages, and for failed requests also posts a
 * report to the server. Every public method goes through show, which returns without a dialog for
 * a null or finishing activity. The dialog cannot be cancelled by back or an outside tap; only its
 * OK button closes it, after which the optional listener runs.
 */
package org.prinovia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import org.prinovia.android.R;
import org.prinovia.android.u131nterface.DialogListener;
import org.prinovia.android.u131nterface.ErrorInterface;
import org.prinovia.android.u131nterfaceModels.Error;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's dialogs. A dialog is shown only while its activity is alive.
 */
public class AlertDialog {

    private static void show(Activity activity, String title, String message, final DialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        // Without a title the dialog shows only its message.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already gone.
                dialog.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }).show();
    }

    public static void showNoInternetConnectionDialog(Activity activity, DialogListener listener) {
        show(activity, null, activity.getString(R.string.no_internet_connection), listener);
    }

    /** Shows a failed request and reports it, with the request and the error, to the server. */
    public static void showErrorDialog(Activity activity, String title, String token, String request, String message) {
        show(activity, title, message, null);
        // The report is sent even when show returned early for a finishing activity, since it uses
        // only the activity as a Context for strings.
        reportError(activity, token, request, message);
    }

    public static void showWarningDialog(Activity activity, String message) {
        show(activity, null, message, null);
    }

    public static void errorDialog(Activity activity, String message) {
        show(activity, null, message, null);
    }

    private static void reportError(Context context, String token, String request, String message) {
        // A new Retrofit and OkHttpClient are built for each report, using the base URL from
        // resources and Gson for the answer.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(context.getString(R.string.news_base_url))
                .addConverterFactory(GsonConverterFactory.create()).client(new OkHttpClient()).build();
        // The header name comes from a string resource. The call is queued asynchronously, and
        // both the answer and any failure are ignored, so a failed report shows nothing.
        retrofit.create(ErrorInterface.class).error(context.getString(R.string.header_token), token, request, message).enqueue(new Callback<Error>() {
            @Override
            public void onResponse(Call<Error> call, Response<Error> response) {
            }

            @Override
            public void onFailure(Call<Error> call, Throwable t) {
            }
        });
    }
}
