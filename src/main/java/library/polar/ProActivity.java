/*
 * Screen offering two ways to upgrade. The watch-ad row plays a Tapjoy video and the survey row
 * shows a Pollfish survey, both through their service singletons. PolarSdk.Upgrade opens it once
 * an upgrade is available.
 */
package library.polar;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import library.polar.Pro.pollfish.PollFishService;
import library.polar.Pro.tapjoy.TapjoyService;

public class ProActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout watch_ad;
    LinearLayout fill_survey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        findViews();
    }

    /**
     * The layout must contain both ids, since listeners are attached without null checks.
     */
    private void findViews() {
        watch_ad = findViewById(R.id.watch_ad);
        fill_survey = findViewById(R.id.fill_survey);
        watch_ad.setOnClickListener(this);
        fill_survey.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id; clicks on any other view do nothing.
        if (view.getId() == R.id.watch_ad) {
                TapjoyService.Instant().showVideo();

        } else if (view.getId() == R.id.fill_survey) {
            PollFishService.Instant().showSurvey();
        }

    }
}
