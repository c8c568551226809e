package res;

import com.cocos.game.R;

public class StyleIds {
    public static final int privacy_dialog = R.style.privacy_dialog;
}
