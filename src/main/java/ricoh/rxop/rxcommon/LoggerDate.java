package ricoh.rxop.rxcommon;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The moment a log is opened: its date names the log file, its time goes in the first line.
 */
public class LoggerDate {

	/**
	 * Captured once at construction, so the date and the time always describe the same moment,
	 * however late they are read.
	 */
	private final Date now = new Date();

	/** The date, as yyyyMMdd. */
	public String getDate() {
		return new SimpleDateFormat("yyyyMMdd").format(now);
	}

	/** The time of day, as HH:mm:ss. */
	public String getTime() {
		return new SimpleDateFormat("HH:mm:ss").format(now);
	}
}
