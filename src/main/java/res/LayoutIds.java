package res;

import com.cocos.game.R;

public class LayoutIds {
    public static final int activity_load_so = R.layout.activity_load_so;
    public static final int activity_splash = R.layout.activity_splash;
    public static final int dialog_privacy = R.layout.dialog_privacy;
}
