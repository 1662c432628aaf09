// Stand-in for RongCloud IMKit (not served by any registry). Without a chat server there are no
// conversations, so the list set up by the rong:// URI shows an empty view.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConversationListFragment extends Fragment {
    private Uri uri;

    /**
     * The uri is only stored and never read here; IMKit uses it to choose which conversation types
     * the list shows.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
