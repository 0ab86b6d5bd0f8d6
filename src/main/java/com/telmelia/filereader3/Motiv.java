package com.telmelia.filereader3;

import java.io.Serializable;

public class Motiv implements IFilmObject, Serializable
{
	/**
	 * Changing this value makes previously serialized Motiv objects unreadable.
	 */
	static final long serialVersionUID = 5188754949648214210L;
	/*
	 * Klasse für Motive
	 */
	protected CLString name = new CLString();
	protected String[] Kontakt = new String[AppState.ANZKONTAKTE];
  
	public Motiv()
	{
		/*
		 * Konstruktor
		 */
		for(int i = 0; i < AppState.ANZKONTAKTE; i++)
		{
			// Empty strings mean getKontakt returns no null for a slot that was never set.
			this.Kontakt[i] = "";
		}
	}

	public Object clone()
	{
		/*
		 * Diese Methode klont das Objekt
		 */
		Motiv clone = new Motiv();
		for (int i = 0; i < AppState.ANZKONTAKTE; i++)
		{
			clone.Kontakt[i] = this.Kontakt[i];
		}
		clone.name = (CLString)this.name.clone();

		return(clone);
	}

	public boolean Verwendet()
	{
		/*
		 * Diese Methode untersucht, ob das Motiv im aktuellen Drehplan verwendet wird
		 */
		for(int i = 0; i < AppState.aktAnordnung.size(); i++)
		{
			// Motiv does not override equals, so this matches only the same instance, never a copy
			// made by clone.
			if (AppState.aktAnordnung.getBild(i).getmotiv().equals(this))
			{
				return(true);
			}
		}
		return(false);
	}

	public int WieOftVerwendet()
	{
		/*
		 * Untersucht im aktuellen Drehplan, wie oft das Motiv verwendet wird
		 */
		int vorkommnis = 0;
		for(int i = 0; i < AppState.aktAnordnung.size(); i++)
		{
			if (AppState.aktAnordnung.getBild(i).motiv.equals(this))
			{
				vorkommnis++;
			}
		}
		
		return(vorkommnis);
	}

	public void setname(String neu)
	{
		this.name.set(neu);
	}

	public String getname()
	{
		return(this.name.get());
	}

	public void setKontakt(String neu /* der neue Kontakt */, int nr /* welcher Kontakt */) 
	{
		this.Kontakt[nr] = neu;}

	public String getKontakt(int nr)
	{
		return(this.Kontakt[nr]);
	}
	
	public int getIndex()
	{
		for (int i = 0; i < AppState.AnzMotive; i++)
		{
			if (AppState.Motive[i].equals(this)) return(i);
		}
		// A motive that is not found gives AnzMotive + 1, past the last valid index. With 3
		// motives the result is 4, so callers must compare it against AnzMotive.
		return(AppState.AnzMotive + 1); 
	}
}
