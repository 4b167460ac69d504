/*
 * Serializable holder for one recipient's first name, last name and email address, filled in by
 * the constructor.
 */
package com.welrenia.mobilrapport.objs;

import java.io.Serializable;

public class Receiver implements Serializable {

	private static final long serialVersionUID = 1L;
	public String firstName;
	public String lastName;
	public String email;
	
	public Receiver(String _firstName, String _lastName, String _email) {
		this.firstName = _firstName;
		this.lastName = _lastName;
		this.email = _email;
	}
	
}
