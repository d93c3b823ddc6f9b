package com.garreno.www.gcm;

/**
 * One saved push notification: name is its title, date its message, code its emotion and seen
 * "0" until it is read.
 */
public class News {

	private int id;
	private String name, date, link, code, seen;

	/**
	 * For a freshly received push: id 0 until the database assigns one, and seen "0" for unread.
	 */
	public News(String name, String date, String link, String code) {
		this(0, name, date, link, code, "0");
	}

	public News(int id, String name, String date, String link, String code,
			String seen) {
		this.id = id;
		this.name = name;
		this.date = date;
		this.link = link;
		this.code = code;
		this.seen = seen;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getLink() {
		return link;
	}

	public String getCode() {
		return code;
	}

	public String getSeen() {
		return seen;
	}
}
