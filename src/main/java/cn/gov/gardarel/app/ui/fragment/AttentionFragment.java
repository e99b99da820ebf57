/*
 * An empty support-library Fragment with no layout, fields or behaviour of its own.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.support.v4.app.Fragment;

public class AttentionFragment extends Fragment{

}
