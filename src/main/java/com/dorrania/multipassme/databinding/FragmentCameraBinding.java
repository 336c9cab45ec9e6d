/*
 * Looks up the camera screen's views once from a given root view and keeps them in final fields;
 * bind is the only way to create one. The root must be a FrameLayout, or the constructor's cast
 * throws ClassCastException. findViewById returns null for an id that is not in the view, so any
 * field can be null.
 */
package com.dorrania.multipassme.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.dorrania.multipassme.R;

import unnamed.ViewProvider;

/**
 * The views of fragment_camera that CameraFragment reads.
 */
public final class FragmentCameraBinding implements ViewProvider {
    public final FrameLayout root;
    public final PreviewView previewView;
    public final View viewFocusPoint;
    public final TextView tvAngleHint;
    public final Button btnStopInspection;
    public final ImageView ivCameraShutter;
    public final ProgressBar pbShutterProgress;
    public final ImageView ivSwitchLens;

    private FragmentCameraBinding(View root) {
        this.root = (FrameLayout) root;
        previewView = root.findViewById(R.id.previewView);
        viewFocusPoint = root.findViewById(R.id.viewFocusPoint);
        tvAngleHint = root.findViewById(R.id.tvAngleHint);
        btnStopInspection = root.findViewById(R.id.btnStopInspection);
        ivCameraShutter = root.findViewById(R.id.ivCameraShutter);
        pbShutterProgress = root.findViewById(R.id.pbShutterProgress);
        ivSwitchLens = root.findViewById(R.id.ivSwitchLens);
    }

    public static FragmentCameraBinding bind(View view) {
        return new FragmentCameraBinding(view);
    }

    /**
     * getRoot gives the typed FrameLayout, while getView satisfies ViewProvider with the same
     * object as a plain View.
     */
    public FrameLayout getRoot() {
        return root;
    }

    @Override
    public View getView() {
        return root;
    }
}
