/*
 * Asks Google Play for review info and, once it arrives, shows the in-app review flow on the held
 * Activity. The outcome goes to the static listener in WelmeTixApiCore as a string. Both steps run
 * as chained asynchronous Play Core tasks, so initiate returns before anything is shown and the
 * listener fires later from the completion callbacks.
 */
package com.welmetix.welmetix.inapp.review;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;
import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.interfaces.OnReviewCompleteListener;
import com.welmetix.welmetix.internal.NVLogger;

import java.util.Objects;

public class NVGoogleReviewAPI {

    private final String TAG = "NV-GRA";
    /**
     * Kept as an Activity rather than a plain Context because launchReviewFlow needs an Activity
     * to show its UI over.
     */
    Activity context;

    public NVGoogleReviewAPI(Activity activity) {
        context = activity;
    }

    public void initiate() {
        ReviewManager manager = ReviewManagerFactory.create(context);
        // The request is asynchronous, and launchReviewFlow needs the ReviewInfo it yields, so
        // launching happens only inside this callback.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(context, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Google InApp Review API Flow done.", 0);
                            // The listener is read at callback time, not when initiate was called,
                            // so one assigned in between is still notified; with no listener the
                            // result is only logged.
                            OnReviewCompleteListener listener = WelmeTixApiCore.onReviewCompleteListener;
                            if(listener !=null)
                                listener.onComplete("success");
                            // The flow has finished; the result is reported as success either way.
                        }
                    });
                } else {
                    // There was some problem, report the error code.
                    Exception exception = task.getException();
                    Objects.requireNonNull(exception);
                    // The failure is cast to RuntimeExecutionException to read its numeric error
                    // code, which goes into both the log line and the listener message, e.g.
                    // "failed with error code = 2" for a code of 2.
                    int errorCode = ((RuntimeExecutionException) exception).getErrorCode();
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Google InApp Review API Error Code = " + errorCode, 1);
                    OnReviewCompleteListener listener = WelmeTixApiCore.onReviewCompleteListener;
                    if(listener !=null)
                        listener.onComplete("failed with error code = "+ errorCode);
                }
            }
        });
    }
}
