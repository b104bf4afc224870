/*
 * Holds one diary entry as it is loaded from or saved to the diary table. Every field except id is
 * a String, and the constructor takes them in the same order as the table's columns after the id,
 * which is how the DAO fills an entry from cursor positions 1 to 11. The id is not a constructor
 * argument; it stays 0 until setId is called after an insert or a read.
 */
package LORNENO;

public class CDiary {
	// Table DIARY
	private long id;
	private String titre;
	private String memo;
	private String date_jour;
	/**
	 * Month number as text, "1" to "12", because the adapter uses it to index month names.
	 */
	private String date_mois;
	private String date_annee;
	private String date_heure;
	private String date_minute;
	private String category;
	/**
	 * Kept as text; the DAO filters and sorts rows by this column.
	 */
	private String timestamp;
	/**
	 * Either empty or a number as text that the adapter uses as a drawable index; weather follows
	 * the same rule.
	 */
	private String emoticone;
	private String weather;

	public CDiary(String titre, String memo, String jour, String mois, String annee, String heure, String minute,
			String category, String timestamp, String emoticone, String weather) {

		this.titre = titre;
		this.memo = memo;
		this.date_jour = jour;
		this.date_mois = mois;
		this.date_annee = annee;
		this.date_heure = heure;
		this.date_minute = minute;
		this.category = category;
		this.timestamp = timestamp;
		this.emoticone = emoticone;
		this.weather = weather;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitre() {
		return titre;
	}

	public String getMemo() {
		return memo;
	}

	public String getDateJour() {
		return date_jour;
	}

	public String getDateMois() {
		return date_mois;
	}

	public String getDateAnnee() {
		return date_annee;
	}

	public String getDateHeure() {
		return date_heure;
	}

	public String getDateMinute() {
		return date_minute;
	}

	public String getCategory() {
		return category;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getEmoticone() {
		return emoticone;
	}

	public String getWeather() {
		return weather;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setDateJour(String datejour) {
		this.date_jour = datejour;
	}

	public void setDateMois(String datemois) {
		this.date_mois = datemois;
	}

	public void setDateAnnee(String dateannee) {
		this.date_annee = dateannee;
	}

	public void setDateHeure(String dateheure) {
		this.date_heure = dateheure;
	}

	public void setDateMinute(String dateminute) {
		this.date_minute = dateminute;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setEmoticone(String emoticone) {
		this.emoticone = emoticone;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}
}
