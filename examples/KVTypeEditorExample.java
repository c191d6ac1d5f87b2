/*
 * On the Swing event thread, builds a KVTypeEditor over three values keyed "1" to "3", preselects
 * key "2", and shows the editor's custom component above a label that reports getValue.
 */
import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor.Value;
import com.l2fprod.common.demo.KVTypeEditor;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A window with a KVTypeEditor's combo box: pick a choice and its key is shown below.
 */
public class KVTypeEditorExample {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			KVTypeEditor editor = new KVTypeEditor(new Value[] {
					new Value("1", "SNMP v1"), new Value("2", "SNMP v2c"), new Value("3", "SNMP v3") });
			editor.setValue("2");
			JLabel chosen = new JLabel("value: " + editor.getValue());
			// Each property change the editor fires rewrites the label, so the label follows the
			// current selection.
			editor.addPropertyChangeListener(e -> chosen.setText("value: " + editor.getValue()));
			JFrame frame = new JFrame("KVTypeEditor");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(editor.getCustomEditor(), BorderLayout.NORTH);
			frame.getContentPane().add(chosen, BorderLayout.SOUTH);
			frame.setSize(300, 120);
			frame.setVisible(true);
		});
	}
}
