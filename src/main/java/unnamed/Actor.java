package unnamed;

/**
 * One line of a dialogue: who speaks (a portrait name such as "/milla.png") and what is said.
 */
public class Actor {
	/**
	 * Both fields are fixed at construction; the class has no setters.
	 */
	private String name;
	private String message;

	public Actor(String name, String message) {
		this.name = name;
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public String getMessage() {
		return message;
	}
}
