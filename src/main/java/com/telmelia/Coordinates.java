package com.telmelia;

import com.xml.XmlFieldSerializer;
import com.xml.XmlName;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Kapselt einen Stadtnamen sowie die Koordinaten der zugehoerigen Stadt
 * (Laenge, Breite und Zeitzone).
 */
public class Coordinates implements Serializable
{
	@XmlName("City") private String City = "";
	@XmlName("Country") private String Country = "";
	@XmlName("Timezone") private float Timezone = 0.0f;
	@XmlName("Longitude") private float Longitude = 0.0f;
	@XmlName("Latitude") private float Latitude = 0.0f;

	public Coordinates()
	{
	}

	/**
	 * The parameter order matches the column order of the file read by
	 * CoordinateTable.loadCoordinates.
	 */
	public Coordinates(String Country, String City, float Latitude,
			float Longitude, float Timezone)
	{
		this.Country = Country; this.City = City; this.Latitude = Latitude;
		this.Longitude = Longitude; this.Timezone = Timezone;
	}

	@Override
	public String toString()
	{
		return Country + " - " + City;
	}
	
	/**
	 * Erzeugt ein Element, das den Objektbaum beinhaltet.
	 */
	public Element toXml()
	{
		Element coordinatesElement = new Element("Coordinates");
		
		XmlFieldSerializer.writeAnnotatedFields(coordinatesElement, this);
		
		return coordinatesElement;
	}

	/**
	 * XML --> Objekt
	 * Bei dieser Uebersetzung wird die Stadt mit gleicher Zeitzone, die am
	 * naechsten liegt, genommen.
	 */
	public static Coordinates fromXml(Element coordinatesElement)
	{
		// The parsed values are only used for matching. The method returns a shared entry of
		// CoordinateTable.coordinates or DEFAULT_COORDINATES, so changing the result changes that
		// entry.
		Coordinates coordinatesFromFile = new Coordinates();
		XmlFieldSerializer.readAnnotatedFields(coordinatesElement, coordinatesFromFile);

		// erst finden wir das Element, das dem "coordinatesFromFile" am naechsten ist
		float distance1 = 1000f;
		// Distance is |dx| + |dy| in degrees, at most 360 + 180 = 540, so the start value of 2000
		// lets the first candidate through.
		float distance2 = 1000f;
		Coordinates result = null;
		if (CoordinateTable.coordinates != null && CoordinateTable.coordinates.size() > 0)
		{
			for (Coordinates c : CoordinateTable.coordinates)
			{
				// erst ueberpruefen wir, welches Koordinatenpaar am "naechsten" liegt.
				float dx = Math.abs(coordinatesFromFile.Longitude - c.Longitude);
				float dy = Math.abs(coordinatesFromFile.Latitude - c.Latitude);
				// The strict comparison keeps the earlier entry when distances are equal.
				if (dx + dy < distance1 + distance2)
				{
					// dann muss noch die Zeitzone stimmen
					if (c.Timezone == coordinatesFromFile.Timezone)
					{
						// Time zones must match exactly as floats. A closer entry with another
						// zone is skipped, and with no match at all the default is returned.
						result = c;
						distance1 = dx;
						distance2 = dy;
					}
				}
			}
		}

		// und bei null nehmen wir schon einen Defaultwert:
		if (result == null)
			return CoordinateTable.DEFAULT_COORDINATES;
		else return result;
	}

	public String getCity()
	{
		return City;
	}

	public void setCity(String city)
	{
		this.City = city;
	}

	public String getCountry()
	{
		return Country;
	}

	public void setCountry(String country)
	{
		this.Country = country;
	}

	public float getLatitude()
	{
		return Latitude;
	}

	public void setLatitude(float latitude)
	{
		this.Latitude = latitude;
	}

	public float getLongitude()
	{
		return Longitude;
	}

	public void setLongitude(float longitude)
	{
		this.Longitude = longitude;
	}

	public float getTimezone()
	{
		return Timezone;
	}

	public void setTimezone(float timezone)
	{
		this.Timezone = timezone;
	}
}
