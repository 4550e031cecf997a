/*
 * Shows a single-choice list of the device's cameras, labelled by which way each one faces, and
 * passes the chosen camera id to a listener when OK is pressed. newInstance stores the listener
 * and the starting id directly on the fragment. onCreateDialog reads every camera through the
 * legacy Camera API and builds the labels. Each tap on a row only updates mCameraId; the listener
 * sees the choice only when OK is pressed.
 */
package com.brabera.ui.pcsacnner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class CameraSelectorDialogFragment extends DialogFragment {
    private int mCameraId;
    private CameraSelectorDialogListener mListener;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Retaining the instance keeps mListener and mCameraId across a configuration change,
        // because they are plain fields and are never written to a bundle.
        setRetainInstance(true);
    }

    public static CameraSelectorDialogFragment newInstance(CameraSelectorDialogListener listener, int cameraId) {
        CameraSelectorDialogFragment fragment = new CameraSelectorDialogFragment();
        fragment.mCameraId = cameraId;
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a listener the choice could not be delivered, so the fragment dismisses itself
        // and returns no dialog.
        if(mListener == null) {
            dismiss();
            return null;
        }

        int currentlySelected = 0;
        int cameraCount = Camera.getNumberOfCameras();
        String[] cameraLabels = new String[cameraCount];
        for(int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraLabels[i] = "Front Facing";
            } else if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraLabels[i] = "Rear Facing";
            } else {
                cameraLabels[i] = "Camera ID: " + i;
            }
            // The preselected row is the one whose index equals mCameraId. If the id falls outside
            // 0..count-1, such as -1, row 0 stays checked.
            if(i == mCameraId) {
                currentlySelected = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Camera ")
                .setSingleChoiceItems(cameraLabels, currentlySelected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // A tap only records the row index, which here is also the camera id.
                        // Cancel discards it without calling the listener.
                        mCameraId = item;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(mListener != null) {
                            mListener.onCameraSelected(mCameraId);
                        }
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) { }
                });
        return builder.create();
    }

    public interface CameraSelectorDialogListener {
        void onCameraSelected(int cameraId);
    }
}
