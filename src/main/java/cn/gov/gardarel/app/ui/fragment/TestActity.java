/*
 * Activity whose onCreate only calls the superclass, so it sets no content view.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

public class TestActity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
