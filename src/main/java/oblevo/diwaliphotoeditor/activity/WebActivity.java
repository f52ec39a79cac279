package oblevo.diwaliphotoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.parser.Utils;

/**
 * Shows the privacy policy page, whose address the promo server answered with.
 */
public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webView);
        // privacyPolicy has no initial value; it holds the address only after the promo server
        // answered.
        webView.loadUrl(Utils.privacyPolicy);
    }
}
