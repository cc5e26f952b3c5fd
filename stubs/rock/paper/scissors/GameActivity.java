// Stand-in for the game, which is not part of this code: it only shows that the game has started.
package rock.paper.scissors;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("游戏已启动");
        setContentView(text);
    }

}
