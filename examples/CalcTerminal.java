import com.tumblr.erdaepfelsalat.util.calc.parser.Calculation;
import com.tumblr.erdaepfelsalat.util.calc.parser.CalculationContext;
import com.tumblr.erdaepfelsalat.util.terminal.Command;
import com.tumblr.erdaepfelsalat.util.terminal.Response;
import com.tumblr.erdaepfelsalat.util.terminal.Terminal;

/**
 * A terminal whose default command evaluates what is typed, such as 1+2*3 or sqrt(2); list,
 * help, hist and exit are the built-in commands.
 * Run after mvn -B compile: java -cp target/classes examples/CalcTerminal.java
 */
public class CalcTerminal {

	public static void main(String[] args) {
		final CalculationContext cc = new CalculationContext();
		Terminal terminal = new Terminal(System.in, System.out);
		terminal.init();
		terminal.registerCommand("calc", new Command("calc") {

			public Response doCommand(
					Terminal t,
					String[] args) {
				try {
					Calculation c = new Calculation(String.join(" ", args));
					c.prepareCalculation(cc);
					c.eval(cc);
					return new Response(c.getResult());
				} catch (RuntimeException e) {
					return new Response(2, e.getMessage());
				}
			}
		});
		terminal.setDefaultCommand("calc");
		terminal.start();
	}
}
