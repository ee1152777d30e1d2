/*
 * Side panel that sets how new lines are drawn on the main screen and turns its view. Picking a
 * radio button writes a stroke and a colour into MainScreen's inputLineType and inputLineColor
 * fields. The rotate and turn-over buttons call MainScreen's rotate and turnover methods. A
 * ButtonGroup keeps at most one of the grouped radio buttons selected.
 */
package odas.comp;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import odas.Config;
import odas.ODAS;

public class UIPanel extends JPanel implements ActionListener, ChangeListener {

    private MainScreen mainscreen;
    
    private JRadioButton lineTypeMountainRButton = new JRadioButton(ODAS.res.getString("Mountain"));
    private JRadioButton lineTypeValleyRButton = new JRadioButton(ODAS.res.getString("Valley"));
    private JRadioButton lineTypeInsideReverseRButton = new JRadioButton(ODAS.res.getString("InsideReverse"));
    private JRadioButton lineTypeOutsideReverseRButton = new JRadioButton(ODAS.res.getString("OutsideReverse"));
    private JRadioButton lineTypeOpenSinkRButton = new JRadioButton(ODAS.res.getString("Open-Sink"));
    private JRadioButton lineTypeClosedSinkRButton = new JRadioButton(ODAS.res.getString("Closed-Sink"));
    // 左回転ボタン
    private JButton rotateLeftButton = new JButton(ODAS.res.getString("RotateCClockwise"));
    // 右回転ボタン
    private JButton rotateRightButton = new JButton(ODAS.res.getString("RotateClockwise"));
    // 裏返しボタン
    private JButton turnOverButton = new JButton(ODAS.res.getString("TurnOver"));

    // ボタン解除用
    private ButtonGroup inputModeGroup = new ButtonGroup();
    // ボタンパネル
    private JPanel inputModePanel = new JPanel();
    // ボタンパネル
    private JPanel toolPanel = new JPanel();
    
    /**
     * コンストラクタ
     */
    public UIPanel(MainScreen _screen) {
        this.mainscreen = _screen;

        // Fixed width of 250; FlowLayout puts the radio column and the tool column side by side
        // when they fit, otherwise one below the other.
        this.setPreferredSize(new Dimension(250, 800));
        this.setLayout(new FlowLayout());
        
        // Only the buttons put in this list are grouped, shown and listened to, and this order is
        // their top-to-bottom order in the column.
        ArrayList<JRadioButton> tmpArray = new ArrayList<JRadioButton>();
        // ラジオボタン配列に追加
        tmpArray.add(this.lineTypeValleyRButton);
        tmpArray.add(this.lineTypeMountainRButton);
        tmpArray.add(this.lineTypeInsideReverseRButton);
        tmpArray.add(this.lineTypeOutsideReverseRButton);
        
        // 色切り替え ボタン表示設定
        this.inputModePanel.setLayout(new BoxLayout(this.inputModePanel, BoxLayout.Y_AXIS));
        // Listeners are attached before the valley button is selected below, so that selection
        // fires stateChanged and gives MainScreen its starting valley stroke and colour.
        for(JRadioButton tb : tmpArray) {
            this.initializeRadioButtons(tb);
        }
        
        // 谷線ボタンを有効化
        this.lineTypeValleyRButton.setSelected(true);
        // 色切り替えボタンを並べる
        this.add(this.inputModePanel);

        // 各ボタンを設定
        this.toolPanel.setLayout(new BoxLayout(this.toolPanel, BoxLayout.Y_AXIS));
        
        
        // 左回転ボタン
        this.rotateLeftButton.addActionListener(this);
        this.toolPanel.add(this.rotateLeftButton);
        // 右回転ボタン
        this.rotateRightButton.addActionListener(this);
        this.toolPanel.add(this.rotateRightButton);
        //裏返しボタン
        this.turnOverButton.addActionListener(this);
        this.toolPanel.add(this.turnOverButton);

        this.add(this.toolPanel);
    }
    
    /**
     * ラジオボタン初期化
     * @param tb
     */
    public void initializeRadioButtons(JRadioButton tb){
            // Joining the group is what deselects the previous choice when another grouped button
            // is picked.
            this.inputModeGroup.add(tb);// グループ設定
            this.inputModePanel.add(tb);// パネルに追加
            // チェンジリスナ設定
            tb.addChangeListener(this);
    }
    
    /**
     * Actionイベントリスナ 
     */
    public void actionPerformed(ActionEvent e) {
        // 回転角定義
        double rad = Math.PI*0.25;
        
        // 左回転(反時計回り)
        if(e.getSource() == this.rotateLeftButton) {
            // Each press turns by a fixed pi/4, or 45 degrees: the left button passes -pi/4 and
            // the right +pi/4, and MainScreen.rotate decides which way each sign turns.
            this.mainscreen.rotate(-rad);
        }
        // 右回転(時計回り)
        else if(e.getSource() == this.rotateRightButton) {
            this.mainscreen.rotate(rad);
        }
        //裏返し
        else if(e.getSource() == this.turnOverButton) {
            // The flip is handed entirely to MainScreen; this panel keeps no view state of its
            // own.
            this.mainscreen.turnover();
        }
    }
    
    /**
     * ChangeイベントリスナはToggleButtonの選択によって全て呼び出される.
     * 呼び出し時にToggleButtonで選択されている種別に線種・色を更新する.
     */
    public void stateChanged(ChangeEvent e) {
        // Reads which button is selected instead of the event source, since events also come from
        // the button being deselected and from hovering; the first selected button in this order
        // wins.
        if((this.lineTypeValleyRButton.isSelected()) ) {
            this.mainscreen.inputLineType = Config.STROKE_VALLEY;
            this.mainscreen.inputLineColor = Config.COLOR_VALLEY;
        }
        else if(this.lineTypeMountainRButton.isSelected() ) {    
            this.mainscreen.inputLineType = Config.STROKE_MOUNTAIN;
            this.mainscreen.inputLineColor = Config.COLOR_MOUNTAIN;
        }
        else if(this.lineTypeInsideReverseRButton.isSelected() ) {
            // The reverse folds reuse the mountain or valley stroke and differ only by colour:
            // inside reverse draws as a mountain line, outside reverse as a valley line.
            this.mainscreen.inputLineType = Config.STROKE_MOUNTAIN;
            this.mainscreen.inputLineColor = Config.COLOR_INSIDEREVERSE;
        }
        else if(this.lineTypeOutsideReverseRButton.isSelected() ) {
            this.mainscreen.inputLineType = Config.STROKE_VALLEY;
            this.mainscreen.inputLineColor = Config.COLOR_OUTSIDEREVERSE;
        }
        else if(this.lineTypeOpenSinkRButton.isSelected() ) {
            // Open and closed sinks likewise use the mountain stroke, each with its own colour.
            this.mainscreen.inputLineType = Config.STROKE_MOUNTAIN;
            this.mainscreen.inputLineColor = Config.COLOR_OPENSINK;
        }
        else if(this.lineTypeClosedSinkRButton.isSelected() ) {
            this.mainscreen.inputLineType = Config.STROKE_MOUNTAIN;
            this.mainscreen.inputLineColor = Config.COLOR_CLOSEDSINK;
        }
    }
}
