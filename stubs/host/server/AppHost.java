package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsavo.yucaiyuan.App;
import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.home.MainActivity;
import com.torsavo.yucaiyuan.model.UserBean;
import com.torsavo.yucaiyuan.network.ApiUrls;
import com.torsavo.yucaiyuan.network.HttpCallback;
import com.torsavo.yucaiyuan.network.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Stand-in for the Android device that hosts the app: starts the launcher activity under
 * Robolectric against ApiServer and prints what each tab shows. With -Dsignin=true it first signs
 * in as the server's user, standing in for the sign-in service that is not rebuilt here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AppHost {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        if (Boolean.getBoolean("signin")) {
            signIn();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            settle();
            System.out.println("== " + pager.getAdapter().getPageTitle(tab));
            System.out.println(texts(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()));
            if (tab == 0) {
                // The carousel's pages are images and the ticker shows one notice at a time: list them.
                ViewGroup banner = activity.findViewById(R.id.convenientBanner);
                ViewGroup notices = activity.findViewById(R.id.noticeView);
                StringBuilder all = new StringBuilder("carousel: " + ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() + " pages; notices:");
                for (int i = 0; i < notices.getChildCount(); i++) {
                    all.append(" | ").append(((TextView) notices.getChildAt(i)).getText());
                }
                System.out.println(all + "\n");
            }
        }
    }

    /** Sets App.user and App.userInfo from the server's user-info answer, as a sign-in would. */
    public static void signIn() {
        HttpClient.post(App.context, "{}", ApiUrls.USER_INFO, new HttpCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                App.user = App.userInfo = new Gson().fromJson(jsonStr, UserBean.class).getUserInfo();
            }

            @Override
            public void onFailure(Exception e) {
                throw new IllegalStateException(e);
            }
        });
        settle();
    }

    /** Runs the main looper until every request has been answered and nothing more is due. */
    public static void settle() {
        try {
            for (int quiet = 0; quiet < 5; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                quiet = ApiServer.busy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown views under view, one line per row of views. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
            if (out.length() > 0 && out.charAt(out.length() - 1) != '\n' && !(view.getParent() instanceof ViewGroup && ((ViewGroup) view.getParent()).getChildCount() == 1)) {
                out.append('\n');
            }
        }
        return out.toString();
    }
}
