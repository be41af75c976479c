/*
 * Parses an arithmetic expression into a flat token list of BigDecimal numbers, String names, Sign
 * operators, Character comma and connector markers, and nested Calculation objects for bracketed
 * groups, then evaluates that list against a CalculationContext. Text input runs through
 * preprocess (connectors inserted), process (tokens built, brackets parsed recursively),
 * postprocess (connectors after numbers become multiplication, unit suffixes expanded) and
 * checkParsedCalculation. To evaluate, call reset, then prepareCalculation, which puts variable
 * values into a copy of the list, then eval, which calls registered functions, applies signs and
 * stores the result. The raw list is left unchanged by evaluation, so one parse can be evaluated
 * again after reset.
 */
package com.tumblr.erdaepfelsalat.util.calc.parser;

import com.tumblr.erdaepfelsalat.util.mutable.MInteger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 *
 * Anmerkungen zur lazy evaluation:<br>
 * Es wird bei der Kompizierung zunächst überprüft, ob mit der CalculationList überhaupt gearbeitet werden kann, ob das
 * Format stimmt.<br>
 * In der Liste aber befinden sich nun immer noch Variablen, deren Werte immer noch 'unknown / unset' sind, bis diese
 * über Function-Calls das "connector"-Symbol gefunden haben. Dazu muss eine copyCalculationList erstellt werden, damit
 * die Backup-Version immer noch roh vom Compiler bleibt. Die Variablen der, in die Berechnung eingehenden Funktionene
 * werden auf das jeweilige Ergebnis des Funktionsaufrufes gesetzt. Dazu kommt das Prinzip der autovaluation, die
 * Variablen und ihre Werte werden nochmal überprüft.
 *
 */
public class Calculation
{

	/**
	 * Type codes used by checkParsedCalculation to classify each element and compare it with its
	 * predecessor; TYPE_OP_1_PREV stands for COMBINATORICS, which takes only the value before it,
	 * and TYPE_OP_2 for every other sign.
	 */
	private static final int TYPE_NONE = -1;
	private static final int TYPE_NUMBER = 1;
	private static final int TYPE_CALC = 2;
	private static final int TYPE_VAR_FC = 3;
	private static final int TYPE_CHAR_CONN = 4;
	private static final int TYPE_CHAR_COMM = 5;
	private static final int TYPE_OP_2 = 6;
	private static final int TYPE_OP_1_PREV = 7;

	/**
	 * Initial capacity of the token list.
	 */
	public static final int DEFAULT_BUFFER_SIZE = 20;

	/**
	 * Format selectors for getFormatResult; any other value makes it return "error".
	 */
	public static final int NUMBER_FORMAT_NONE = 0;
	public static final int NUMBER_FORMAT_SCIENTIFIC = 1;
	public static final int NUMBER_FORMAT_ENGENEERING = 2;

	/**
	 * An optional sign, at least one digit or dot, then an optional E, sign and more digits or
	 * dots; names such as "x" never match because of the leading digit-or-dot part.
	 */
	private static final String BASE_NUM_REG = "(-|\\+)?[0-9.]+(E)?(-|\\+)?[0-9.]*";
	/**
	 * The same number followed by exactly one or exactly two letters, the unit suffix that
	 * postprocess splits off.
	 */
	private static final String NUM_SUFFIX_REG1 = BASE_NUM_REG + "[a-zA-Z]";
	private static final String NUM_SUFFIX_REG2 = BASE_NUM_REG + "[a-zA-Z][a-zA-Z]";
	/**
	 * Suffix letters mapped to powers of ten; "da" is the only two-letter key. Because
	 * processToken keeps a token ending in E as a String, "5E" is read as 5 times 1E18 rather than
	 * as an exponent.
	 */
	private static final HashMap<String, BigDecimal> SUFFIX_TABLE = new HashMap<>();
	static
	{
		SUFFIX_TABLE.put("y", new BigDecimal("1E-24"));
		SUFFIX_TABLE.put("z", new BigDecimal("1E-21"));
		SUFFIX_TABLE.put("a", new BigDecimal("1E-18"));
		SUFFIX_TABLE.put("f", new BigDecimal("1E-15"));
		SUFFIX_TABLE.put("p", new BigDecimal("1E-12"));
		SUFFIX_TABLE.put("n", new BigDecimal("1E-9"));
		SUFFIX_TABLE.put("u", new BigDecimal("1E-6"));
		SUFFIX_TABLE.put("m", new BigDecimal("1E-3"));
		SUFFIX_TABLE.put("c", new BigDecimal("1E-2"));
		SUFFIX_TABLE.put("d", new BigDecimal("1E-1"));

		SUFFIX_TABLE.put("da", new BigDecimal("1E1"));
		SUFFIX_TABLE.put("h", new BigDecimal("1E2"));
		SUFFIX_TABLE.put("k", new BigDecimal("1E3"));
		SUFFIX_TABLE.put("M", new BigDecimal("1E6"));
		SUFFIX_TABLE.put("G", new BigDecimal("1E9"));
		SUFFIX_TABLE.put("T", new BigDecimal("1E12"));
		SUFFIX_TABLE.put("P", new BigDecimal("1E15"));
		SUFFIX_TABLE.put("E", new BigDecimal("1E18"));
		SUFFIX_TABLE.put("Z", new BigDecimal("1E21"));
		SUFFIX_TABLE.put("Y", new BigDecimal("1E24"));
	}

	/**
	 * The parse result as built by the constructors; evaluation works on the copy instead.
	 */
	private final ArrayList<Object> c_list;

	/**
	 * Lazily created copy of c_list that prepareCalculation and eval rewrite; null means not yet
	 * prepared, which prepareCalculation requires.
	 */
	private ArrayList<Object> c_c_list;

	/**
	 * Result of the last eval, null before that and after reset.
	 */
	private BigDecimal value;

	/**
	 * Wraps one object without running checkParsedCalculation.
	 */
	public Calculation(Object c)
	{
		this();
		getCList().add(c);
	}

	public Calculation(List<Object> c)
	{
		this();
		getCList().addAll(c);
		if(!checkParsedCalculation())
		{
			throw new IllegalArgumentException("calculation invalid, check formatting");
		}
	}

	/**
	 * Used by postprocess to build a number times suffix factor group.
	 */
	public Calculation(Object... objs)
	{
		this();
		getCList().addAll(Arrays.asList(objs));
		if(!checkParsedCalculation())
		{
			throw new IllegalArgumentException("calculation invalid, check formatting");
		}
	}

	/**
	 * Also the path by which process parses the text between brackets, so nested groups go through
	 * all parsing steps again.
	 */
	public Calculation(String c)
	{
		this(c.toCharArray());
	}

	public Calculation(char[] c)
	{
		this(c, 0, c.length);
	}

	/**
	 * The steps must run in this order: connectors are inserted, tokens are built, connectors
	 * after numbers become multiplication and suffixes are resolved, and only then is the list
	 * checked. Spaces are dropped first, so they neither end a token nor stand between a name or
	 * number and '('.
	 */
	public Calculation(char[] c, int start, int length)
	{
		this();
		String s = new String(c, start, length).replace(" ", "");
		// preprocess may return a longer array, so the array and its new length travel together.
		StupidReturnType buffer = preprocess(s.toCharArray(), 0, s.length());
		process(buffer.c, buffer.start, buffer.length);
		postprocess();
		if(!checkParsedCalculation())
		{
			throw new IllegalArgumentException("calculation invalid, check formatting");
		}
	}

	/**
	 * Leaves c_c_list and value null, the state prepareCalculation requires.
	 */
	public Calculation()
	{
		c_list = new ArrayList<>(DEFAULT_BUFFER_SIZE);
		reset();
	}

	/**
	 * Adds the object without any format check.
	 */
	protected void addObj(Object o)
	{
		getCList().add(o);
	}

	/**
	 * Inserts the connector '~' where an identifier character meets '(', or where ')' meets an
	 * identifier character or '('. For example, "sin(x)" becomes "sin~(x)", "2(3)" becomes "2~(3)"
	 * and "(1)(2)" becomes "(1)~(2)".
	 * After an insertion before '(' the scan restarts from start, and the outer loop repeats until
	 * a pass reaches the end.
	 */
	private StupidReturnType preprocess(char[] c, int start, int length)
	{
		int i = 0;
		while(i < start + length - 1)
		{
			for(i = start; i < start + length - 1; i++)
			{
				// Digits count here too, so "2(3)" gets a connector and later becomes a
				// multiplication.
				if((c[i] >= 'A' && c[i] <= 'Z')
						|| (c[i] >= 'a' && c[i] <= 'z')
						|| (c[i] >= '0' && c[i] <= '9')
						|| c[i] == '_')
				{
					if(c[i + 1] == '(')
					{
						// Copies everything up to and including c[i], shifts the rest one place
						// right and writes '~' into the gap, then copies back into an array one
						// longer.
						char[] newC = new char[c.length + 1];
						System.arraycopy(c, start, newC, start, i + 1 - start);
						System.arraycopy(c, i + 1, newC, i + 2, start + length - i - 1);
						newC[i + 1] = '~';
						c = new char[c.length + 1];
						length++;
						System.arraycopy(newC, start, c, start, length);
						break;
					}
				}
				else if(c[i] == ')' && ((c[i + 1] >= 'A' && c[i + 1] <= 'Z')
						|| (c[i + 1] >= 'a' && c[i + 1] <= 'z')
						|| (c[i + 1] >= '0' && c[i + 1] <= '9')
						|| c[i + 1] == '_'
						|| c[i + 1] == '('))
				{
					// No break here: the next character is now '~', which matches neither branch,
					// so the scan can go on.
					char[] newC = new char[c.length + 1];
					System.arraycopy(c, start, newC, start, i + 1 - start);
					System.arraycopy(c, i + 1, newC, i + 2, start + length - i - 1);
					newC[i + 1] = '~';
					c = new char[c.length + 1];
					length++;
					System.arraycopy(newC, start, c, start, length);
				}
			}
		}
		return new StupidReturnType(c, start, length);
	}

	/**
	 * "/" - divide
	 * <p>
	 * "*" - multiply
	 * <p>
	 * "+", "-" - add, substract
	 * <p>
	 * "," - separator
	 * <p>
	 * "(", ")" - create new CalculationList and add to this one, do via recursion
	 */
	private void process(char[] cArray, int start, int length)
	{
		// buffPosBegin and buffPosEnd mark the pending token as a start and exclusive end, -1 when
		// none; disableCalc stays true while inside brackets so their characters are collected for
		// a nested Calculation instead of being tokenized here.
		boolean overrideTag = false;// if an E was used, ignore the following + or -, because it is used to enter a number
		MInteger buffPosBegin = new MInteger(-1);
		MInteger buffPosEnd = new MInteger(-1);
		boolean disableCalc = false;
		int bracketCounter = 0;

		for(int i = start; i < start + length; i++)
		{
			char c = cArray[i];

			switch(c)// find out whether char is part of value or not (brackets)
			{
				case '(':
					bracketCounter++;
					// Only the outermost '(' sets begin; inner ones just raise the depth.
					if(buffPosBegin.value() == -1)
					{
						buffPosBegin.set(i);
					}
					disableCalc = true;
					break;
				case ')':
					// Closing the outermost bracket parses the enclosed text as its own
					// Calculation. For "2*(3+4)" the list becomes [2, MULTIPLY, group of 3 PLUS
					// 4].
					if(--bracketCounter == 0)
					{
						buffPosEnd.set(i);
						getCList().add(new Calculation(new String(cArray, buffPosBegin.value() + 1,
								buffPosEnd.value() - buffPosBegin.value() - 1)));
						buffPosBegin.set(-1);
						buffPosEnd.set(-1);
					}
					break;
				default:
			}
			if(!disableCalc)
			{
				// Separators first flush the pending token; '+' and '-' are left out because after
				// an exponent E they belong to the number.
				switch(c)
				{
					case '!':
					case '%':
					case '*':
					case ',':
					case '/':
					case '^':
					case '~':
						setBuffPos(i, cArray, buffPosBegin, buffPosEnd);
					default:
				}
				switch(c)
				{
					case '!':
					case '%':
					case '*':
					case '/':
					case '^':
						getCList().add(Sign.getSign(c));
						break;
					case '+':
					case '-':
						// For "1E-3", the 'E' after '1' sets overrideTag, so the '-' neither
						// flushes nor becomes a sign, and "1E-3" is flushed as one number later.
						if(!overrideTag)
						{
							setBuffPos(i, cArray, buffPosBegin, buffPosEnd);
							getCList().add(Sign.getSign(c));
						}
						overrideTag = false;
						break;
					case ',':
						getCList().add(Character.COMMA);
						break;
					case 'E':// entering a value, unless the E begins or continues a name
						// In "xE-1" the E follows a letter, so the '-' is a real minus and "xE" is
						// a name.
						overrideTag = i > start && cArray[i - 1] >= '0' && cArray[i - 1] <= '9';
						if(buffPosBegin.value() == -1)
						{
							buffPosBegin.set(i);
						}
						break;
					case '~':
						getCList().add(Character.CONNECTOR);
						break;
					// Letters, digits, '.' and any other character start or extend the pending
					// token.
					default:
						overrideTag = false;
						if(buffPosBegin.value() == -1)
						{
							buffPosBegin.set(i);
						}
				}
			}
			// Cleared only after the second switch, so the closing ')' is never taken as token
			// text.
			if(bracketCounter == 0)
			{
				disableCalc = false;
			}
		}
		// Flushes the last token, which ends at the end of the range instead of at a separator.
		if(buffPosBegin.value() > -1 && buffPosEnd.value() == -1)
		{
			processToken(cArray, buffPosBegin.value(), start + length);
		}
	}

	/**
	 * If processToken cannot classify the token, begin and end stay set, so the token keeps growing
	 * up to the next separator.
	 */
	private void setBuffPos(int iterator, char[] cArray, MInteger buffPosBegin, MInteger buffPosEnd)
	{
		if(buffPosBegin.value() > -1)
		{
			buffPosEnd.set(iterator);
		}
		if(processToken(cArray, buffPosBegin.value(), buffPosEnd.value()))
		{
			buffPosBegin.set(-1);
			buffPosEnd.set(-1);
		}
	}

	/**
	 * Classifies cArray[start, end) and appends it: a number if it holds only digits, '.', 'E',
	 * '+' and '-' without an E at either end; otherwise a String if it is a valid name, or if it
	 * starts with any other character, as in "5k", which postprocess later splits into number and
	 * suffix. Returns false for a negative bound or a name with a bad character such as "a.b".
	 */
	private boolean processToken(char[] cArray, int start, int end)
	{
		if(start >= 0 && end >= 0)
		{
			if(end - start < 0)
			{
				return false;
			}
			// A number neither starts nor ends with E: "E" or "Ex" is a name, "5E" has the suffix E.
			boolean checkFlag = cArray[start] != 'E' && cArray[end - 1] != 'E';

			for(int i = start; i < end; i++)
			{
				if(!((cArray[i] >= '0' && cArray[i] <= '9')
						|| cArray[i] == '.'
						|| cArray[i] == 'E'
						|| cArray[i] == '+'
						|| cArray[i] == '-'))
				{
					checkFlag = false;
				}
			}
			if(checkFlag)
			{
				// Throws NumberFormatException for text such as "1.2.3" that passes the character
				// check but is no valid number.
				getCList().add(new BigDecimal(cArray, start, end - start));
				return true;
			}

			checkFlag = true;
			// A name may start with '$' but not contain one later.
			if((cArray[start] >= 'A' && cArray[start] <= 'Z')
					|| (cArray[start] >= 'a' && cArray[start] <= 'z')
					|| cArray[start] == '_' || cArray[start] == '$')
			{
				for(int i = start + 1; i < end; i++)
				{
					if(!((cArray[i] >= 'A' && cArray[i] <= 'Z')
							|| (cArray[i] >= 'a' && cArray[i] <= 'z')
							|| (cArray[i] >= '0' && cArray[i] <= '9')
							|| cArray[i] == '_'))
					{
						checkFlag = false;
					}
				}
			}
			if(checkFlag)
			{
				getCList().add(new String(cArray, start, end - start));
				return true;
			}
		}
		return false;
	}

	private void postprocess()
	{
		// Reads adjacent pairs and turns a connector after a number or group into MULTIPLY, so
		// "2(3)" becomes 2 * (3) and "(1)(2)" becomes (1) * (2); a connector after a name stays as
		// a function call marker.
		ListIterator<Object> it = getCList().listIterator();
		while(it.hasNext())
		{
			// look for inserted omitted signs
			Object o0 = it.next(), o;
			if(!it.hasNext())
			{
				break;
			}
			else
			{
				o = it.next();
			}
			if((o0 instanceof BigDecimal || o0 instanceof Calculation)
					&& o == Character.CONNECTOR)
			{
				// set replaces the element last returned by next, which is the connector o.
				it.set(Sign.MULTIPLY);
			}
			// step back so every adjacent pair is checked
			it.previous();
		}
		// Replaces number-with-suffix Strings by a nested group, e.g. "4.7k" becomes [4.7,
		// MULTIPLY, 1E3]; "3da" fails the one-letter pattern and matches the two-letter one.
		it = getCList().listIterator();
		while(it.hasNext())
		{
			// look for string data (number suffixes and such)
			Object o0 = it.next();
			if(!(o0 instanceof String))
			{
				continue;
			}
			String s0 = (String) o0;
			if(s0.matches(NUM_SUFFIX_REG1))
			{
				BigDecimal b0 = new BigDecimal(s0.substring(0, s0.length() - 1));
				Calculation c0 = new Calculation(
						b0,
						Sign.MULTIPLY,
						SUFFIX_TABLE.get(s0.substring(s0.length() - 1)));
				it.set(c0);
			}
			else if(s0.matches(NUM_SUFFIX_REG2))
			{
				BigDecimal b0 = new BigDecimal(s0.substring(0, s0.length() - 2));
				Calculation c0 = new Calculation(
						b0,
						Sign.MULTIPLY,
						SUFFIX_TABLE.get(s0.substring(s0.length() - 2)));
				it.set(c0);
			}
		}
	}

	/**
	 * Rejects the postfix sign COMBINATORICS followed by anything but a comma, connector or binary
	 * sign. Also rejects two binary signs in a row, as in "2*-3", and two numbers in a row. An
	 * empty list passes.
	 */
	private boolean checkParsedCalculation()
	{
		// The first element has no predecessor type, so it is never rejected; an element of any
		// other class leaves thisType unchanged and is judged as a repeat of the previous type.
		int thisType = TYPE_NONE, prevType;
		ListIterator<Object> it = getCList().listIterator();
		while(it.hasNext())
		{
			Object o = it.next();
			prevType = thisType;
			if(o instanceof BigDecimal)
			{
				thisType = TYPE_NUMBER;
			}
			else if(o instanceof Calculation)
			{
				thisType = TYPE_CALC;
			}
			else if(o instanceof String)
			{
				thisType = TYPE_VAR_FC;
			}
			else if(o instanceof Character)
			{
				if(o.equals(Character.COMMA))
				{
					thisType = TYPE_CHAR_COMM;
				}
				else
				{
					thisType = TYPE_CHAR_CONN;
				}
			}
			else if(o instanceof Sign)
			{
				if(o.equals(Sign.COMBINATORICS))
				{
					thisType = TYPE_OP_1_PREV;
				}
				else
				{
					thisType = TYPE_OP_2;
				}
			}
			if(prevType == TYPE_OP_1_PREV)
			{
				if(!(thisType == TYPE_CHAR_COMM
						|| thisType == TYPE_CHAR_CONN
						|| thisType == TYPE_OP_2
						|| thisType == TYPE_NONE))
				{
					return false;
				}
			}
			else if(prevType == TYPE_OP_2)
			{
				if(thisType == TYPE_OP_2)
				{
					return false;
				}
			}
			else if(prevType == TYPE_NUMBER
					&& thisType == TYPE_NUMBER)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Throws unless the copy list is absent and there is no result, so reset must run first.
	 * Nested groups are prepared recursively; each name found in VARIABLE_REGISTER is replaced by
	 * the value of its registered Calculation, which is reset, prepared and evaluated first, so
	 * variables may be defined through other variables. Unregistered names, such as function
	 * names, stay as Strings.
	 */
	public void prepareCalculation(CalculationContext cc)
	{
		if(c_c_list == null && getResult() == null)
		{
			ListIterator it = getCopyCList().listIterator();
			while(it.hasNext())
			{
				Object o0 = it.next();
				if(o0 instanceof Calculation)
				{
					((Calculation) o0).prepareCalculation(cc);
				}
				else if(o0 instanceof String)
				{
					Calculation c0 = cc.VARIABLE_REGISTER.get(o0);
					if(c0 != null)
					{
						// The registered calculation may have been evaluated before, and
						// prepareCalculation would throw without this reset.
						c0.reset();
						c0.prepareCalculation(cc);
						c0.eval(cc);
						it.set(c0.getResult());
					}
				}
			}
		}
		else
		{
			throw new IllegalArgumentException("calculation not reset");
		}
	}

	/**
	 * Builds the copy list if prepareCalculation was skipped. The first pass evaluates groups and
	 * resolves function calls; the second applies signs; a list reduced to one number becomes the
	 * result.
	 */
	public void eval(CalculationContext cc)
	{
		ArrayList calc = getCopyCList();
		ListIterator<Object> it = calc.listIterator();
		// sub functions
		while(it.hasNext())
		{
			Object o = it.next();
			if(o instanceof Calculation)
			{
				Calculation bufferC = (Calculation) o;
				bufferC.eval(cc);
				it.set(bufferC.value);
			}
			else if(o instanceof Character)
			{
				if(o.equals(Character.CONNECTOR))
				{
					it.remove();
					// The connector is met before the group after it, so that group is still an
					// unevaluated Calculation here; its copy list, commas and any substituted
					// variables included, becomes the function's arguments.
					Calculation bufferC = (Calculation) it.next();
					it.remove();
					// After both removals, previous returns the function name, and set replaces
					// it, e.g. [2, PLUS, "f", CONNECTOR, group] becomes [2, PLUS, result of f].
					String name = (String) it.previous();
					Function bufferF = cc.FUNCTION_REGISTER.get(name);
					if(bufferF != null)
					{
						bufferF.reset();
						bufferF.prepareFunction(cc, bufferC.getCopyCList());
						bufferF.eval(cc);
						it.set(bufferF.getResult());
					}
					else
					{
						throw new IllegalArgumentException("function not registered: " + name);
					}
				}
			}
		}
		// One full pass per Sign constant, so precedence follows Sign's declaration order and each
		// sign is applied left to right: [8, DIVIDE, 2, DIVIDE, 2] becomes [4, DIVIDE, 2] and then
		// [2].
		for(Sign s : Sign.values())
		{
			it = calc.listIterator();
			while(it.hasNext())
			{
				Object o = it.next();
				if(o instanceof Sign)
				{
					if(s.equals(o))
					{
						BigDecimal[] vals;
						BigDecimal bdTmpRes;

						switch(s)
						{
							case COMBINATORICS:
								BigDecimal buff = loadValPrev(it);
								bdTmpRes = cc.getBDF()
										.combinatorics(buff.toBigInteger());
								it.set(bdTmpRes);
								break;
							case POWER:
								vals = loadValsAround(it);
								bdTmpRes = cc.getBDF().pow(vals[0], vals[1]);
								it.set(bdTmpRes);
								break;
							case REMAINDER:
								vals = loadValsAround(it);
								bdTmpRes = vals[0].remainder(vals[1], cc.getMC());
								it.set(bdTmpRes);
								break;
							case DIVIDE:
								vals = loadValsAround(it);
								bdTmpRes = vals[0].divide(vals[1], cc.getMC());
								it.set(bdTmpRes);
								break;
							case MULTIPLY:
								vals = loadValsAround(it);
								bdTmpRes = vals[0].multiply(vals[1], cc.getMC());
								it.set(bdTmpRes);
								break;
							case MINUS:
								vals = loadValsAround(it);
								if(vals[0] == null)
								{
									bdTmpRes = vals[1].negate();
								}
								else
								{
									bdTmpRes = vals[0].subtract(vals[1], cc.getMC());
								}
								it.set(bdTmpRes);
								break;
							case PLUS:
								vals = loadValsAround(it);
								if(vals[0] == null)
								{
									bdTmpRes = vals[1];
								}
								else
								{
									bdTmpRes = vals[0].add(vals[1], cc.getMC());
								}
								it.set(bdTmpRes);
								break;
						}
					}
				}
			}
		}
		// A list not reduced to one number leaves value as it was.
		if(calc.size() == 1)
		{
			if(calc.get(0) instanceof BigDecimal)
			{
				value = (BigDecimal) calc.get(0);
			}
			if(value != null)
			{
				value = value.round(cc.getMC());
			}
		}
	}

	/**
	 * Clears the copy list and the result, here and in the nested calculations, so
	 * prepareCalculation can run again. Final because the constructor calls it.
	 */
	public final void reset()
	{
		c_c_list = null;
		value = null;
		// The raw list holds the same nested instances as any copy list, so their copies and
		// results are cleared too.
		for(Object o : getCList())
		{
			if(o instanceof Calculation)
			{
				((Calculation) o).reset();
			}
		}
	}

	/**
	 * Removes the sign and the value before it and reads the value after it, leaving the iterator
	 * on that value so eval's set replaces it with the result: [2, MINUS, 5] becomes [-3]. A
	 * missing or non-number neighbour comes back null, so a leading [MINUS, 3] yields {null, 3}
	 * and eval negates.
	 */
	private BigDecimal[] loadValsAround(ListIterator it)
	{
		Object[] res = new Object[]{null, null};
		it.previous();
		it.remove();
		if(it.hasPrevious())
		{
			res[0] = it.previous();
			it.remove();
		}
		if(it.hasNext())
		{
			res[1] = it.next();
		}
		if(!(res[0] instanceof BigDecimal))
		{
			res[0] = null;
		}
		if(!(res[1] instanceof BigDecimal))
		{
			res[1] = null;
		}
		return new BigDecimal[]{(BigDecimal) res[0], (BigDecimal) res[1]};
	}

	/**
	 * Removes the postfix sign and steps back onto the value before it, which eval then overwrites
	 * with the result.
	 */
	private BigDecimal loadValPrev(ListIterator it)
	{
		Object res = null;
		it.previous();
		it.remove();
		if(it.hasPrevious())
		{
			res = it.previous();
		}
		return (BigDecimal) res;
	}

	protected final ArrayList<Object> getCList()
	{
		return c_list;
	}

	/**
	 * Clones once and returns the same list until reset; ArrayList.clone is shallow, so tokens and
	 * nested groups are shared with c_list, but removals and set calls on the copy leave c_list
	 * intact.
	 */
	public final ArrayList<Object> getCopyCList()
	{
		if(c_c_list == null)
		{
			c_c_list = (ArrayList) getCList().clone();
		}
		return c_c_list;
	}

	public BigDecimal getResult()
	{
		return value;
	}

	public boolean isEmpty()
	{
		return getCList().isEmpty();
	}

	/**
	 * Three decimals by default.
	 */
	public static String getFormatResult(BigDecimal res, int format)
	{
		return getFormatResult(res, format, 3);
	}

	public static String getFormatResult(BigDecimal res, int format, int signif)
	{
		return getFormatResult(res, false, format, signif, BigDecimal.ROUND_HALF_EVEN);
	}

	/**
	 * signif is the number of decimal places of the printed mantissa, or of the plain number for
	 * NUMBER_FORMAT_NONE. Zero returns "0" early, which also keeps the shifting loops from running
	 * on a value they could never bring to 1.
	 */
	public static String getFormatResult(
			BigDecimal res,
			boolean trimZeros, int format, int signif,
			int roundingMode)
	{
		if(res == null)
		{
			throw new ArithmeticException("not evaluated due to missing result");
		}
		if(res.signum() == 0)
		{
			return "0";
		}
		int exp;
		switch(format)
		{
			// Shifts one decimal place at a time until the magnitude lies between 1 and 10. For
			// example, 0.0042 becomes 4.2 with exp -3, printed as "4.200E-3" at three decimals.
			case NUMBER_FORMAT_SCIENTIFIC:
				exp = 0;
				while(res.abs().compareTo(BigDecimal.ONE) < 0)
				{
					res = res.movePointRight(1);
					exp--;
				}
				while(res.abs().compareTo(BigDecimal.TEN) >= 0)
				{
					res = res.movePointLeft(1);
					exp++;
				}
				break;
			// Shifts three places at a time so the exponent is a multiple of 3; 12345 becomes
			// 12.345 with exp 3, and exactly 1000 stays as it is with exp 0.
			case NUMBER_FORMAT_ENGENEERING:
				exp = 0;
				while(res.abs().compareTo(BigDecimal.ONE) < 0)
				{
					res = res.movePointRight(3);
					exp -= 3;
				}
				while(res.abs().compareTo(new BigDecimal(1000)) > 0)
				{
					res = res.movePointLeft(3);
					exp += 3;
				}
				break;
			case NUMBER_FORMAT_NONE:
				// For example, 2.5 with signif 3 gives "2.500".
				res = res.setScale(signif, roundingMode);
				if(trimZeros)
				{
					return trimTrailingZeros(res.toPlainString());
				}
				return res.toPlainString();
			default:
				return "error";
		}
		// With signif 3, 12345 in engineering format prints as "12.345E3"; with trimZeros, 4.200
		// at exp -3 prints as "4.2E-3".
		res = res.setScale(signif, roundingMode);
		if(trimZeros)
		{
			return trimTrailingZeros(res.toPlainString()) + (exp != 0 ? "E" + exp : "");
		}
		else
		{
			return res.toPlainString() + (exp != 0 ? "E" + exp : "");
		}
	}

	/**
	 * deletes zeros at the end of a string represantating a decimal number
	 * <p>
	 * example: 42.0 is now 42
	 */
	private static String trimTrailingZeros(String s)
	{
		char[] origin = s.toCharArray();
		int trimFlag = -1, stopPos = -1;

		for(int i = 0; i < origin.length; i++)
		{
			if(origin[i] == '.')
			{
				trimFlag = i;
				break;
			}
		}
		if(trimFlag > -1)
		{
			// Scans from the end down to the dot for the last non-zero character; the dot itself
			// stops the scan.
			for(int i = origin.length - 1; i >= trimFlag; i--)
			{
				if(origin[i] != '0')
				{
					stopPos = i;
					break;
				}
			}
		}
		else
		{
			stopPos = origin.length - 1;
		}

		// "42.000" stops on the dot, which is dropped too; a string without a dot such as "4200"
		// is kept whole.
		if(origin[stopPos] == '.')
		{
			stopPos--;
		}

		return new String(origin, 0, stopPos + 1);
	}

	/**
	 * Rebuilds infix text from the raw list: groups in brackets, signs and commas through getRep,
	 * connectors left out so "sin(x)" prints as "sin(x)", and numbers in scientific format with
	 * three decimals, so 2 prints as "2.000".
	 */
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();

		getCList().stream().forEach(o ->
		{
			if(o instanceof Calculation)
			{
				sb.append('(');
				sb.append(o);
				sb.append(')');
			}
			else if(o instanceof Sign)
			{
				sb.append(((Sign) o).getRep());
			}
			else if(o instanceof Character)
			{
				if(o != Character.CONNECTOR)
				{
					sb.append(((Character) o).getRep());
				}
			}
			else if(o instanceof BigDecimal)
			{
				sb.append(getFormatResult((BigDecimal) o, false, NUMBER_FORMAT_SCIENTIFIC, 3,
						BigDecimal.ROUND_HALF_EVEN));
			}
			else
			{
				sb.append(o);
			}
		});

		return sb.toString();
	}

	/**
	 * Like toString but top-level numbers are appended unformatted; nested groups are appended
	 * through their toString, so numbers inside brackets are still formatted.
	 */
	public String toPrecisionString()
	{
		final StringBuilder sb = new StringBuilder();

		getCList().stream().forEach(o ->
		{
			if(o instanceof Calculation)
			{
				sb.append('(');
				sb.append(o);
				sb.append(')');
			}
			else if(o instanceof Sign)
			{
				sb.append(((Sign) o).getRep());
			}
			else if(o instanceof Character)
			{
				if(o != Character.CONNECTOR)
				{
					sb.append(((Character) o).getRep());
				}
			}
			else
			{
				sb.append(o);
			}
		});

		return sb.toString();
	}

	/**
	 * Each element is appended in map, then ", " in forEach, and the last separator is deleted; an
	 * empty list gives "[]" because the buffer holds only "[" and nothing is deleted.
	 */
	public String toArrayString()
	{
		final StringBuilder sb = new StringBuilder();

		sb.append('[');
		getCList().stream().map((o) ->
		{
			if(o instanceof Calculation)
			{
				sb.append(((Calculation) o).toArrayString());
			}
			else
			{
				sb.append(o.toString());
			}
			return o;
		}).forEach(o -> sb.append(", "));
		if(sb.length() >= 2)
		{
			sb.delete(sb.length() - 2, sb.length());
		}
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Like toArrayString, but each element is followed by a backslash and its simple class name,
	 * e.g. 2\BigDecimal.
	 */
	public String toInformationString()
	{
		final StringBuilder sb = new StringBuilder();

		sb.append('[');
		getCList().stream().map((o) ->
		{
			if(o instanceof Calculation)
			{
				sb.append(((Calculation) o).toInformationString());
			}
			else
			{
				sb.append(o.toString());
			}
			return o;
		}).map((o) ->
		{
			sb.append("\\");
			sb.append(o.getClass().getSimpleName());
			return o;
		}).forEach(o -> sb.append(", "));
		if(sb.length() >= 2)
		{
			sb.delete(sb.length() - 2, sb.length());
		}
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Lists the copy list, showing values substituted by prepareCalculation or eval; it creates
	 * that copy if absent, after which prepareCalculation throws until reset.
	 */
	public String toInformationStringInserted()
	{
		final StringBuilder sb = new StringBuilder();

		sb.append('[');
		getCopyCList().stream().map((o) ->
		{
			if(o instanceof Calculation)
			{
				sb.append(((Calculation) o).toInformationStringInserted());
			}
			else
			{
				sb.append(o.toString());
			}
			return o;
		}).map((o) ->
		{
			sb.append("\\");
			sb.append(o.getClass().getSimpleName());
			return o;
		}).forEach(o -> sb.append(", "));
		if(sb.length() >= 2)
		{
			sb.delete(sb.length() - 2, sb.length());
		}
		sb.append(']');
		return sb.toString();
	}

}
