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
			public synchronized void actionPerformed(ActionEvent e) {
				data.add((
						prefix + ((JTextField) c).getText()+'\n' ).getBytes());
				cursor = 0;
				((JTextField) c).setText(null);
				available = true;
			}
			
		});
	}
	

}
