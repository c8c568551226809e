package res;

import com.cocos.game.R;

public class ViewIds {
    public static final int splash_container = R.id.splash_container;
}
