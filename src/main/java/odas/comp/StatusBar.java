/*
 * A left-aligned row of n labels whose texts are set by index; setMessage with an index outside 0
 * to n-1 throws ArrayIndexOutOfBoundsException.
 */
package odas.comp;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * メインウィンドウ下部のステータスバー(メッセージ欄を複数持つ)
 */
@SuppressWarnings("serial")
public class StatusBar extends JPanel {

	private JLabel[] labels;

	public StatusBar(int n) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		labels = new JLabel[n];
		for(int i=0; i<n; i++) {
			labels[i] = new JLabel();
			add(labels[i]);
		}
	}

	public void setMessage(int i, String text) {
		labels[i].setText(text);
	}
}
