/*
 * Turns each Enter press in a JTextField into a queued line of bytes (prefix, field text and
 * newline), then empties the field.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class JTextFieldInputStream extends ComponentInputStream {

	public JTextFieldInputStream(JTextField c, String prefix) {
		super(c, prefix);
	}
	
	@Override
	protected void AddInputTrigger() {
		((JTextField) c).addActionListener( new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Locks the stream object itself, the monitor that read() waits on, so notifyAll
				// can wake it.
				synchronized (JTextFieldInputStream.this) {
					data.add((
							prefix + ((JTextField) c).getText()+'\n' ).getBytes());
					((JTextField) c).setText(null);
					available = true;
					JTextFieldInputStream.this.notifyAll();
				}
			}
			
		});
	}
	

}
