/*
 * Japanese strings for odas.StringResource, which getBundle picks when the default locale is
 * Japanese. The keys are the same as in the English bundle, so every lookup succeeds in either
 * language.
 */
package odas;

import java.util.ListResourceBundle;

/**
 * 言語設定(日本語)
 */
public class StringResource_ja extends ListResourceBundle {
	
	/**
	 * As in the English table, RemoveByLine and RemoveByArea share one text.
	 */
	static final Object[][] strings = {
		
		{"Title", "ODAS 折り図作成支援システム 1.0"},
		
		{"File", "ファイル"},
		
		{"New", "新規作成"},
		{"Open", "開く"},
		{"Save", "上書き保存"},
		{"SaveAs", "名前を付けて保存..."},
		{"Export", "エクスポート..."},
		{"Exit", "終了"},
		
		{"Edit", "編集"},
		
		{"View", "表示"},
		{"Fill", "塗り"},
		{"Solid", "通常"},
		{"Trans", "透過"},
		{"Show", "予測ウィンドウを表示"},
		{"Frame", "枠のみ"},
		{"Arrow", "矢印を表示"},
		
		{"Options", "オプション"},
		{"Axioms", "折り紙公理"},
		{"Axiom1", "第1公理"},
		{"Axiom2", "第2公理"},
		{"Axiom3", "第3公理"},
		{"Axiom4", "第4公理"},
		{"Axiom5", "第5公理"},
		{"Axiom6", "第6公理"},
		{"Axiom7", "第7公理"},
		{"Depth", "予測回数"},
		{"RemoveByLine", "重複を除く"},
		{"RemoveByArea", "重複を除く"},
		{"RemoveDF", "困難な折りを除く"},
		
		{"Help", "ヘルプ"},
		{"Version", "バージョン情報"},
		
		{"Mountain", "山折り"},
		{"Valley", "谷折り"},
		{"InsideReverse", "中割り折り"},
		{"OutsideReverse", "かぶせ折り"},
		{"Open-Sink", "オープン・シンク"},
		{"Closed-Sink", "クローズド・シンク"},
		
		{"Diagram", "折り図"},
		{"InputFoldingLine", "折り線の入力"},
		{"InputFLDescription", "1: カドをクリック  2: 移動させたい位置で再度クリック  3: \"次のステップ\"ボタンをクリック"},
		{"EditDiagram", "図の編集"},
		{"EditDescription", "ドラッグでカドを移動."},

		{"DialogTitle_FileSave", "名前を付けて保存"},
		{"Warning_SameNameFileExist", "同名ファイルが存在します。上書きしてもいいですか?"},
		{"Error_FileSaveFailed", "ファイルの保存に失敗しました。"},
		
		{"RotateClockwise", "時計回りに回転(45度刻み)"},
		{"RotateCClockwise", "反時計回りに回転(45度刻み)"},
		
		{"TurnOver", "裏返す"},
		{"NextStep", "次のステップへ"},
		{"Adopt", "採用"},
		{"Predictions", "予測候補"},
		
		{"Page", "ページ"},
	};

	@Override
	protected Object[][] getContents() {
		// Hands the static array to ListResourceBundle, which turns the rows into its key lookup
		// on first use.
		return strings;
	}
}
