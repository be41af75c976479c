package com.tumblr.erdaepfelsalat.util.iotools;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.LinkedList;

/**
 * Usage: just add an ActionListener/.... The Event gets (asynchron)
 * triggered when the user enters information into the Component.
 *
 * After that the content of the specific Component will be converted into
 * bytes and you can read the bytes on wished by calling read.
 */
public abstract class ComponentInputStream extends InputStream {

	protected final Component


	/**new lines are made by simple using {@link( java.awt.Component#keyListeners)} */
	c;
	/**the String to append to the text retrieved of every line*/
	protected final String prefix;

	protected boolean available;
	/**<p>stores registered data until someone triggers {@link("#read")} (or says we need the data)</p>*/
	protected final LinkedList<byte[]> data;
	
	/**the position of the cursor in the first element of {@link #data}*/
	protected int cursor;

	public ComponentInputStream(Component c, String prefix) {
		super();
		this.c = c;
		this.prefix = prefix;
		this.available = true;
		this.data = new LinkedList<>();
		this.cursor = 0;

		AddInputTrigger();
		c.addKeyListener( new KeyListener(){

			@Override
			public void keyTyped(KeyEvent e) {
				//pass
			}

			@Override
			public void keyPressed(KeyEvent e) {
				//pass
			}

			@Override
			public synchronized void keyReleased(KeyEvent e) {
				if(e.getKeyChar() != '\n' ){
					available = false;
				}
			}
			
		});
	}

	@Override
	public synchronized int read() throws IOException{
		//waits for the next line, the trigger notifies
		while( data.isEmpty() ){
			try {
				wait();
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
		if( cursor < data.getFirst().length ){
			return data.getFirst()[cursor++] & 0xFF;
		}else {
			advance();
			return read();
		}
	}
	
	@Override
	public synchronized int available(){
		if(!available){
			return 0;
		}
		if(data.isEmpty()){
			return 0;
		}
		int i = data.getFirst().length - cursor;
		if( i == 0 ){
			advance();
			return available();
		}else{
			return i;
		}
	}
	
	protected abstract void AddInputTrigger();

	private void advance(){
		data.removeFirst();
		cursor = 0;
	}

}
