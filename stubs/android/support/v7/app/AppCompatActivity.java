/*
 * Stand-in for the Android support library's AppCompatActivity (appcompat-v7 is not served on
 * the registries here): a plain platform Activity.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Has no getSupportActionBar, unlike appcompat.
 */
public class AppCompatActivity extends Activity {
}
