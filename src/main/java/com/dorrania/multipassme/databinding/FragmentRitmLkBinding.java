/*
 * Wraps a root view and the WebView found in it by id. bind makes a new wrapper on each call, and
 * getView hands back the root so the binding delegate can use it.
 */
package com.dorrania.multipassme.databinding;

import android.view.View;
import android.webkit.WebView;

import com.dorrania.multipassme.R;

import unnamed.ViewProvider;

/**
 * The cabinet's WebView in fragment_ritm_lk.
 */
public final class FragmentRitmLkBinding implements ViewProvider {
    public final View root;
    public final WebView wvRitm;

    private FragmentRitmLkBinding(View root) {
        this.root = root;
        wvRitm = root.findViewById(R.id.wvRitm);
    }

    public static FragmentRitmLkBinding bind(View view) {
        return new FragmentRitmLkBinding(view);
    }

    @Override
    public View getView() {
        return root;
    }
}
