package app.ui;

import android.util.SparseArray;

import com.game.core.GameBean;

import app.render.BaseScene;
import app.game.ui.GameScene;
import app.game.ui.HelpPanel;
import app.game.ui.HomePanel;
import app.game.ui.MenuPanel;
import app.game.ui.WebcamPanel;

/**
 * Creates each panel lazily and keeps it, so a given id always returns the same instance and its
 * state survives later calls.
 */
public class PanelFactory {

	public GameBean bean;

	public SparseArray<BaseScene> panels;

	public PanelFactory(GameBean bean) {
		this.bean = bean;
		panels = new SparseArray<BaseScene>();
	}

	public BaseScene getPanel(int variant) {
		BaseScene panel = panels.get(variant);
		if (panel == null) {
			switch (variant) {
			case 1:
				panel = new HomePanel(bean);
				break;
			case 3:
				panel = new GameScene(bean);
				break;
			case 4:
				panel = new HelpPanel(bean);
				break;
			case 5:
				panel = new WebcamPanel(bean);
				break;
			case 2:
				panel = new MenuPanel(bean);
				break;

			// Unknown ids build a new GameScene per id, so id 3 and every unlisted id each hold
			// their own separate GameScene.
			default:
				panel = new GameScene(bean);
				break;
			}
			panels.put(variant, panel);
		}
		return panel;
	}
}
