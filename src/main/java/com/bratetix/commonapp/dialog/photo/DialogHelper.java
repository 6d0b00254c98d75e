/*
 * Wraps a Dialog inflated from dialog_photo and acts as the click handler for its three buttons.
 * Callers either supply the full three-method listener or the two-method ActionListener, which is
 * adapted into one. Each click closes the dialog before the listener, if any, is told which button
 * was pressed.
 */
package com.bratetix.commonapp.dialog.photo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bratetix.commonapp.R;

/**
 * The picture-source dialog: camera, album and cancel. Every button closes it; camera and album
 * then tell the listener.
 */
public class DialogHelper implements View.OnClickListener {
    /** Camera, album and cancel buttons. */
    public interface OnPhotoDialogListener {
        void onTakePhoto();

        void onAlbum();

        void onCancel();
    }

    /** Two-action form of the listener: the camera button calls onTakePhoto, the album button onAlbum. */
    public abstract static class ActionListener {
        public void onTakePhoto() {
        }

        public void onAlbum() {
        }
    }

    private final Dialog dialog;
    private OnPhotoDialogListener listener;

    public DialogHelper(Context context) {
        dialog = new Dialog(context);
        // The layout must contain tv_camera, tv_album and tv_cancel, or the calls below throw in
        // the constructor.
        dialog.setContentView(R.layout.dialog_photo);
        dialog.findViewById(R.id.tv_camera).setOnClickListener(this);
        dialog.findViewById(R.id.tv_album).setOnClickListener(this);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setListener(OnPhotoDialogListener listener) {
        this.listener = listener;
    }

    public void setListener(final ActionListener actions) {
        // The adapter's onCancel is empty, so cancel only closes the dialog. Calling either
        // setListener replaces any earlier listener.
        setListener(new OnPhotoDialogListener() {
            @Override
            public void onTakePhoto() {
                actions.onTakePhoto();
            }

            @Override
            public void onAlbum() {
                actions.onAlbum();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Closing first means the dialog is gone even when no listener is set, and before the
        // listener opens a camera or album screen.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_camera) {
            listener.onTakePhoto();
        } else if (id == R.id.tv_album) {
            listener.onAlbum();
        } else {
            listener.onCancel();
        }
    }
}
