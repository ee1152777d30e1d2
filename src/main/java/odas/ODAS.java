/*
 * Entry point. On the Swing event thread it sets the system look and feel, loads the localized
 * strings, creates the shared Doc, and then builds the main window with a suggestion window placed
 * below it. All of these are kept in public static fields.
 */
package odas;

import java.awt.EventQueue;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.UIManager;
import javax.swing.WindowConstants;

import odas.comp.MainFrame;
import odas.comp.SuggestFrame;

/**
 * 実行用クラス
 */
public class ODAS {

	//ウィンドウの大きさ(UIの大きさに依存)
	private static int WIDTH = 900;
	private static int HEIGHT = 500;
	
	//メインの描画ウィンドウ
	public static MainFrame mainframe;

	//予測候補を表示するウィンドウ
	public static SuggestFrame suggestframe;

	//グラフィックを総括するクラス
	public static Doc doc;

	public static ResourceBundle res;

	public static void main(String[] args) {

		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {

				try {
					UIManager.setLookAndFeel(
							UIManager.getSystemLookAndFeelClassName());
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {//OS言語設定で実行
					// If no bundle matches the default locale, getBundle throws
					// MissingResourceException and the English bundle is loaded instead.
					res = ResourceBundle.getBundle("odas.StringResource");
				} catch (Exception e) {//英語で再実行
					res = ResourceBundle.getBundle("odas.StringResource", Locale.ENGLISH);
				}

				//グラフィックを総括するDocのオブジェクトを生成
				doc = new Doc();

				//ウィンドウクラスを読み込んでメインウィンドウを作成
				mainframe = new MainFrame();
				mainframe.setTitle(res.getString("Title"));
				mainframe.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
				mainframe.setSize(WIDTH, HEIGHT);

				//予測候補ウィンドウをメインウィンドウの下に作成
				suggestframe = new SuggestFrame(mainframe);
				// Closing the suggestion window only hides it, while closing the main window ends
				// the program.
				suggestframe.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
				// Sits flush under the main window at the same width. This must come after
				// setSize, or getHeight would not yet return 500.
				suggestframe.setBounds(mainframe.getX(), mainframe.getY() + mainframe.getHeight(), WIDTH, 220);
				suggestframe.setVisible(true);

				mainframe.setVisible(true);
			}
		});
	}//main
}//class
