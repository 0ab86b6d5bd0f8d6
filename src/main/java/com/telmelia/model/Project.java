/*
 * Holds a whole project in memory and moves it between disk, XML and undo snapshots; the project
 * consists of scenarios, motif sets, fourteen film-object category lists, links, the contacts
 * reached through sets and film objects, and settings. load reads the file version, has
 * DocumentLoader parse the file, and builds the project with fromXml. save first renames the
 * existing file to a randomly numbered backup and writes toXml output in its place. It then reads
 * the new file back to decide whether to delete the backup or restore it. Undo points are
 * Java-serialized byte arrays of either the whole project or only its scenario list, and
 * restoreUndo turns them back into objects. Most of toXml, and all of indexOfItem and replaceItem,
 * read and change the open project through AppState.document.
 */
package com.telmelia.model;

import com.telmelia.AppState;
import com.telmelia.DocumentLoader;
import com.telmelia.Telmelia;
import com.telmelia.LocalizedFormats;
import com.telmelia.MainFrame;
import com.telmelia.PrintOptions;
import com.telmelia.TextPayload;
import com.soltetix.Messages;
import com.telmelia.render.SortedEntries;
import com.telmelia.support.ErrorDialog;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import javax.swing.JOptionPane;

import org.jdom.Comment;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Document of project. This class does everything with the loaded file.
 * It is the base of the displayed information
 */
public class Project implements PrintOptions, Serializable
{
	static final long serialVersionUID = 5948103196282672745L;
	/**
	 * Transient, so it is left out of undo snapshots and is false again in any deserialized copy.
	 */
	public transient boolean modified = false;

	public SortedEntries indexCache = new SortedEntries();
	public Rectangle visibleRect = null;
	public boolean[] selectedRows;
	public int selectedColumn = 0;
  
  public File file = null;
  public ProjectInfo projectInfos = new ProjectInfo();
  public ArrayList<Scenario> scenarios = new ArrayList<Scenario>();
  /**
   * Expected to be one of the objects in scenarios; restoreUndo finds its position with indexOf,
   * and toXml stores it by name.
   */
  public Scenario selectedScenario = new Scenario();
  /**
   * Fourteen lists, indexed 0 to 13; toXml and fromXml map them to the elements Category0 to
   * Category13, and indexOfItem reaches them as category - 8.
   */
  public ArrayList<FilmObject> categories[] = (ArrayList<FilmObject>[]) new ArrayList[] {
    new ArrayList<FilmObject>(),new ArrayList<FilmObject>(),new ArrayList<FilmObject>(),new ArrayList<FilmObject>(),
    new ArrayList<FilmObject>(),new ArrayList<FilmObject>(),new ArrayList<FilmObject>(),new ArrayList<FilmObject>(),
    new ArrayList<FilmObject>(),new ArrayList<FilmObject>(),new ArrayList<FilmObject>(),new ArrayList<FilmObject>(),
    new ArrayList<FilmObject>(),new ArrayList<FilmObject>()
    };
  public ArrayList<MotifSet> sets = new ArrayList<MotifSet>();
  public ArrayList<Link> links = new ArrayList<Link>();
  public SecuritySettings security = new SecuritySettings();
  public EditorSettings editorSettings = new EditorSettings();
  public PrintSettings printSettings = new PrintSettings();
  
  public Project()
  {
    super();
    // A new project therefore starts with exactly one scenario, which is also the selected one;
    // fromXml clears this list before filling it from the file.
    scenarios.add(selectedScenario);
  }
	
	/** Open new Document file */
	public static Project load(File file)
	{
    Project ret = null;
    
    // A version above 5 is rejected before the -1 check; -1 is treated as a file that is not a
    // valid project; both cases end with an error dialog and null.
    int FileVersion = DocumentLoader.readFileVersion(file);
    if(FileVersion > 5)
    {
      // Unknown version
      JOptionPane.showMessageDialog(Telmelia.mainWindow,
          Messages.getString("FalscheDateiVersionMeldung"),
          Messages.getString("Fehler"), JOptionPane.ERROR_MESSAGE);
      return null;
    }
    if(FileVersion == -1) // Invalid file?
    {
      JOptionPane.showMessageDialog(Telmelia.mainWindow,
          Messages.getString("UngueltigeDatei"), Messages.getString("Fehler"),
          JOptionPane.ERROR_MESSAGE);
      return null;
    }
    
    Element entireFile = null;
    try
    {
      entireFile = DocumentLoader.loadFile(file, FileVersion);
    } catch (Exception e)
    {
      JOptionPane.showMessageDialog(Telmelia.mainWindow,
          Messages.getString("UngueltigeDatei"), Messages.getString("Fehler"),
          JOptionPane.ERROR_MESSAGE);
      e.printStackTrace();
      return null;
    }
    // loadFile can return null without throwing; this is taken as a declined conversion, so no
    // further message is shown.
    if (entireFile == null) // conversion declined
      return null;

    try
    {
      ret = fromXml(entireFile, FileVersion);
      ret.file = file;
    } catch (DataConversionException e)
    {
      e.printStackTrace();
      new ErrorDialog("Error converting Data. Error-Code: 1911");
      return null;
    }

    return ret;
	}
  
  /** Completley save current state for redo/undo*/
  public synchronized TextPayload createFullUndoPoint(String name)
  {
    return createUndoPoint(name, TextPayload.ExportScope.ENTIRE);
  }
  
  /** Create new undo point with special ScopeExportation */
  public synchronized TextPayload createUndoPoint(String name, TextPayload.ExportScope scope)
  {
    // Stops editing in the main window before serializing, so the snapshot is not taken while an
    // edit is still open.
    Telmelia.mainWindow.stopEditing();
    
    try
    {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(os);
      // ENTIRE serializes this whole object graph; BOARDS_ONLY serializes only the scenario list
      // of AppState.document; any other scope writes just the stream header, giving a payload with
      // no object in it.
      switch (scope)
      {
        case ENTIRE:
          out.writeObject(this);
          break;
        case BOARDS_ONLY:
          out.writeObject(AppState.document.scenarios);
          break;
        default:
          break;
      }
      out.close();
      
      // Reached only when the snapshot was built without an exception.
      AppState.UndoPunktBehalten = false;
      
      return new TextPayload(name, os.toByteArray(), scope);
    }
    catch (Exception e)
    {
      new ErrorDialog(Messages.getString("FehlerImRueckgaengigSpeicher"));
      e.printStackTrace();
      return null;
    }
  }
  
  /** Restore project from specified backup object */
  public Project restoreUndo(TextPayload undoPufferEintrag)
  {
    com.telmelia.filereader3.AppState.ZuLadendeDateiVersion = 5;
      
    Object restored = null;
    try
    {
      byte[] ba = undoPufferEintrag.getData();
      ByteArrayInputStream bais = new ByteArrayInputStream(ba);
      ObjectInputStream ois = new ObjectInputStream(bais);
          
      switch (undoPufferEintrag.getScope())
      {
        // ENTIRE yields a new Project object, so the caller has to continue with the returned
        // value instead of this one.
        case ENTIRE:
          restored = ois.readObject();
          ois.close();
          return (Project) restored;
        case BOARDS_ONLY:
          restored = (ArrayList<Scenario>) ois.readObject();
          ois.close();
          // The selection is carried over by position, because the restored list holds newly
          // deserialized objects. If the second of three scenarios was selected, the second
          // restored scenario becomes selected.
          int index = this.scenarios.indexOf(this.selectedScenario);
          this.scenarios = (ArrayList<Scenario>) restored;
          this.selectedScenario = this.scenarios.get(index);
          return this;
        default:
          return this;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      new ErrorDialog(
          Messages.getString("UndoPufferNichtLesbarFehler") + " " + e.toString() + " Code: 3984");
      return this;
    }
  }

  /** Convert current Prokect to XML */
  public Element toXml()
  {
    Element ret = new Element("TelmeliaProject");
    // Always writes format version 5, the highest version load accepts, followed by three program
    // version attributes.
    ret.setAttribute("Version", "5");
    ret.setAttribute("ProgramVersionReadable",
        Telmelia.versionReadable + "");
    ret.setAttribute("ProgramVersion", Telmelia.VERSION + "");
    ret.setAttribute("ProgramVersionBuild", Telmelia.build + "");
    
    // Allocate Contact IDs
    int numLinks = 1;
    // Gives every contact of a motif set or film object a sequential id, starting at 1, with sets
    // first and then categories 0 to 13. A contact shared by two owners is numbered again and
    // keeps the later id. With set contacts A and B and a film object that also holds B, A gets 1
    // and B gets 2, then 3.
    for(MotifSet ms : AppState.document.sets)
    {
      if(ms.getContact1() != null)
      {
        ms.getContact1().setId(numLinks);
        numLinks++;
      }
      
      if(ms.getContact2() != null)
      {
        ms.getContact2().setId(numLinks);
        numLinks++;
      }
    }
    
    for(int i = 0; i < 14; i++)
    {
      for(FilmObject fo : AppState.document.categories[i])
      {
        if(fo.getContact1() != null)
        {
          fo.getContact1().setId(numLinks);
          numLinks++;
        }
        
        if(fo.getContact2() != null)
        {
          fo.getContact2().setId(numLinks);
          numLinks++;
        }
      }
    }
    
    // Generate Contact List
    ArrayList<Contact> contacts = new ArrayList<Contact>();
    HashSet<Integer> contactIds = new HashSet<Integer>();
    for(MotifSet ms : AppState.document.sets)
    {
      Contact c1 = ms.getContact1();
      if(c1 != null && !contactIds.contains(c1.getId()))
      {
        contacts.add(c1);
        contactIds.add(c1.getId());
      }
      Contact c2 = ms.getContact2();
      if(c2 != null && !contactIds.contains(c2.getId()))
      {
        contacts.add(c2);
        contactIds.add(c2.getId());
      }
    }
    
    for(int i = 0; i < 14; i++)
    {
      for(FilmObject fo : AppState.document.categories[i])
      {
        Contact c1 = fo.getContact1();
        if(c1 != null && !contactIds.contains(c1.getId()))
        {
          contacts.add(c1);
          contactIds.add(c1.getId());
        }
        Contact c2 = fo.getContact2();
        if(c2 != null && !contactIds.contains(c2.getId()))
        {
          contacts.add(c2);
          contactIds.add(c2.getId());
        }
      }
    }
    
    // Contacts
    Element contactsElement = new Element("Contacts");
    for(Contact c : contacts)
    {
      contactsElement.addContent(c.toXml());
    }
    ret.addContent(contactsElement);
    
    // Film Objects
    Element filmobjectsE = new Element("FilmObjects");
    // Sets are written in full, film objects only as summary elements; every category gets its own
    // element even when it is empty.
    Element setsE = new Element("Sets");
    for(MotifSet ms : AppState.document.sets)
    {
      setsE.addContent(ms.toXml());
    }
    filmobjectsE.addContent(setsE);
    for(int i = 0; i < 14; i++)
    {
      Element categorieE = new Element("Category" + i);
      for(FilmObject fo : AppState.document.categories[i])
      {
        categorieE.addContent(fo.toSummaryElement());
      }
      filmobjectsE.addContent(categorieE);
    }
    ret.addContent(filmobjectsE);
    
    // Scenes
    Element scenes = new Element("Scenes");
    // Only the shooting scenes of the selected scenario go into the shared Scenes element; fromXml
    // passes the scenes it reads back to each Scenario it builds.
    for(Scene scene : AppState.document.selectedScenario)
    {
      if(scene.isShootingScene())
      {
        scenes.addContent(scene.toXml());
      }
    }
    ret.addContent(scenes);
    
    // Selected Scenario
    Element selected = new Element("SelectedScenario");
    // Stores the selected scenario by name; on reading, the last scenario with an equal name
    // becomes selected.
    selected.addContent(AppState.document.selectedScenario.getName());
    ret.addContent(selected);
    
    // Scenarios
    Element scenaroiE = new Element("Scenarios");
    for(Scenario scenario : AppState.document.scenarios)
    {
      scenaroiE.addContent(scenario.toElement());
    }
    ret.addContent(scenaroiE);
    
    // Links
    Element linksElement = new Element("LinkManager");
    for(Link link : AppState.document.links)
    {
      linksElement.addContent(link.toXml());
    }
    ret.addContent(linksElement);
    
    // Project Infos
    ret.addContent(this.projectInfos.toXml());
    
    ret.addContent(this.editorSettings.toXml());
    ret.addContent(this.printSettings.toElement());
    ret.addContent(this.security.toXml());
    
    return ret;
  }
  
  /** Read Telmelia document from specified version */
  public static Project fromXml(Element root, int dateiVersion) throws DataConversionException
  {
    // Documents below version 4 give null instead of a project. The Version attribute drives the
    // structure read here, while dateiVersion from the caller is passed only to the contact and
    // editor-settings readers.
    int docVersion = root.getAttribute("Version").getIntValue();
    if(docVersion < 4)
    {
      // unknown Document Structure
      return null;
    }
    
    // The default scenario created by the constructor is dropped by the clear further down.
    Project doc = new Project();
    
    // Contacts
    List contactsList = root.getChild("Contacts").getChildren("Contact");
    // Contacts are read first because sets and film objects receive this list to resolve their
    // contact references.
    ArrayList<Contact> contacts = new ArrayList<Contact>();
    for(Object rawChild : contactsList)
    {
      contacts.add(Contact.fromXml3((Element)rawChild, dateiVersion));
    }
    
    // Film Objects
    Element filmobjectsE = root.getChild("FilmObjects");
    List setsList = filmobjectsE.getChild("Sets").getChildren("Set");
    for(Object rawChild : setsList)
    {
      doc.sets.add(MotifSet.fromElement((Element)rawChild, contacts));
    }
    for(int i = 0; i < 14; i++)
    {
      Element categorieE = filmobjectsE.getChild("Category" + i);
      // A missing CategoryN element leaves that list empty; the index i is passed to each object
      // as its category.
      if(categorieE != null)
      {
        List<Object> fsList = categorieE.getChildren("FilmObject");
        for(Object rawChild : fsList)
        {
          doc.categories[i].add(FilmObject.fromXml((Element)rawChild, contacts, i));
        }
      }
    }
    
    // Scenes
    ArrayList<Scene> scenes = new ArrayList<Scene>();
    Element scenesElement = root.getChild("Scenes");
    List scenesList = scenesElement.getChildren("Scene");
    for(Object rawChild : scenesList)
    {
      scenes.add(Scene.fromXml((Element)rawChild, doc.sets, doc.categories));
    }
    
    Date shootingStart = null;
    // Version 4 kept the shooting start date in ProjectInfos; it is parsed as an ISO date-time and
    // copied into every scenario. If parsing fails, a dialog is shown and no date is set.
    if(docVersion == 4)
    {
      String dateStr = root.getChild("ProjectInfos").getChildText("ShootingStartDate");
      try
      {
        shootingStart = LocalizedFormats.isoDateTimeFormat.parse(dateStr);
      }
      catch (ParseException e)
      {
        new ErrorDialog("Error: Could not parse the ShootingStartDate. Error 95272");
      }
    }
    
    // Selected Scenario
    String selectedScenario = root.getChildText("SelectedScenario");
    
    // Scenarios
    doc.scenarios.clear();
    List rsList = root.getChild("Scenarios").getChildren("Scenario");
    for(Object rawChild : rsList)
    {
      Scenario s = Scenario.fromElement((Element)rawChild, scenes, doc.sets, doc.categories);
      if(docVersion == 4 && shootingStart != null)
        s.setShootingStartDate(shootingStart);
      doc.scenarios.add(s);
      if(s.getName().equals(selectedScenario))
        doc.selectedScenario = s;
    }
    
    // Links
    Element linksElement = root.getChild("LinkManager");
    // LinkManager is optional; a file without it gives an empty link list.
    if(linksElement != null)
    {
      List linkList = linksElement.getChildren("Link");
      for(Object rawChild : linkList)
      {
        doc.links.add(Link.fromXml((Element)rawChild, doc.sets, doc.categories));
      }
    }
    
    // These parts are read after sets and categories, which ProjectInfo receives for its
    // references.
    doc.projectInfos = ProjectInfo.fromXml(root.getChild("ProjectInfos"), doc.sets, doc.categories);
    doc.editorSettings = EditorSettings.fromXml2(root.getChild("EditorSettings"), dateiVersion);
    doc.printSettings = PrintSettings.fromElement(root.getChild("PrintSettings"), docVersion);
    
    doc.security = SecuritySettings.fromXml(root.getChild("Security"));
    
    // The sorted index and the selected scenario's values are recalculated only once every part of
    // the project is in place.
    doc.indexCache.refresh();
    doc.selectedScenario.recalculate();
    
    return doc;
  }
  
  /** Return index of specified Film Object in current project by looking at
   * its ID or Name (depending on category) */
  public int indexOfItem(String objID, int category)
  {
    // Category 6 searches motif sets by name; any other category searches categories[category - 8]
    // by id, so category 9 searches list 1. Callers must pass 6 or a value from 8 to 21.
    if(category == 6)
    {
      for(int i = 0; i < AppState.document.sets.size(); i++)
      {
        if(AppState.document.sets.get(i).getName().equals(objID))
        {
          return i;
        }
      }
    }
    else
    {
      for(int i = 0; i < AppState.document.categories[category - 8].size(); i++)
      {
        if(AppState.document.categories[category - 8].get(i).getId().equals(objID))
        {
          return i;
        }
      }
    }
    
    // -1 when no entry matches.
    return -1;
  }

  /** Saves the current document state at the harddisk */
	public synchronized void save(File outputfile)
	{
		// Nothing is written while AppState reports the document as not saveable.
		if (!AppState.isSaveable()) 
			return;

	  File backupFile = null;
	  boolean renamed = false;
	  FileOutputStream fos = null;
	  
		File origOutfile = outputfile;
		// A separate File for the same path: origOutfile is the one renamed to the backup, and
		// outputfile is where the new content goes.
		outputfile = new File(outputfile.getPath());
		try
		{
      // Save Backup File
      String parentPath = origOutfile.getParent();
      String fileNameWithouExtension = origOutfile.getName();
      // The .fuz extension is cut off so the backup gets the form name_NNNN.fuz in the same
      // folder; plan.fuz with a drawn value of 4321 gives plan_4321.fuz.
      if(fileNameWithouExtension.endsWith(".fuz"))
      {
        fileNameWithouExtension = fileNameWithouExtension.substring(0,
            fileNameWithouExtension.length()
                - ".fuz".length());        
      }
      
      Random rnd = new Random();
      boolean success = false;
      for(int i = 0; i < 500; i++)
      {
        // nextInt(8888) + 1000 gives 1000 to 9887, always four digits. Up to 500 draws are tried
        // until a name that does not exist yet turns up.
        int rndVal = rnd.nextInt(8888) + 1000;
        backupFile = new File(parentPath
            + File.separator
            + fileNameWithouExtension + "_" + rndVal
            + ".fuz");
        if(!backupFile.exists())
        {
          success = true;
          break;
        }
      }
      
      // If no free name is found, the old file stays in place and is overwritten without a backup;
      // renamed also stays false if renameTo fails.
      if(!success)
        System.out.println("Could not rename File: " + backupFile.getAbsolutePath());
      else
        renamed = origOutfile.renameTo(backupFile);
      
			fos = new FileOutputStream(outputfile);

			Document doc = new Document();
			doc.addContent(new Comment("Created with: TELMELIA. For further Information"
					+ " please consult http://www.vendor.example"));
			doc.setRootElement(toXml());
			// The raw format writes the XML without added indentation, encoded as UTF-8.
			Format outformat = Format.getRawFormat();  
			outformat.setEncoding("UTF-8");
			XMLOutputter outp = new XMLOutputter(outformat);
      outp.output(doc, fos);
      fos.flush();
      fos.close();
      outputfile.setLastModified((new Date()).getTime());
      
      // Check Validity of Saved File
      Element entireFile = DocumentLoader.loadFile(outputfile, 5);
      Project shouldBeProjectificte = null;
      if(entireFile != null)
        shouldBeProjectificte = Project.fromXml(entireFile, 5);
      if(entireFile != null && shouldBeProjectificte != null)
      {
        // Hier : Saving OK!
        if(backupFile.exists())
          backupFile.delete();
      }
      else
      {
        // Did not save file. Stop
        if(outputfile != null && outputfile.exists())
          outputfile.delete();
        backupFile.renameTo(outputfile);
        throw(new Exception("Read-Test failed. Errorcode 23894"));
      }
		} catch (Exception e)
		{
			// The stream is closed quietly. When the original was moved to the backup, whatever
			// was written is deleted and the backup is put back under the target name.
			if (fos != null)
			{
				try { fos.close(); } catch (Exception ce) { }
			}
			if (renamed && backupFile.exists())
			{
				if (outputfile.exists())
					outputfile.delete();
				backupFile.renameTo(outputfile);
			}
			e.printStackTrace();
			JOptionPane.showMessageDialog(Telmelia.mainWindow,
					Messages.getString("SichernFehler") + e.toString(),
					Messages.getString("Fehler"), JOptionPane.ERROR_MESSAGE);
		}
	}
  
  /** Replace specified set with new set in all links.
   * @param old Which set to replace
   * @param newDude  If null, the set will be removed instead of replaced */
  public void replaceItem(Resource old, Resource newDude)
  {
    // process links
    for(int i = AppState.document.links.size() - 1; i >= 0; i--)
    {
      for(int j = AppState.document.links.get(i).getThenObjects().size() - 1; j >= 0; j--)
      {
        if(((Resource) AppState.document.links.get(i).getThenObjects().get(j)).equals(old))
        {
          // If the replacement is already in the list, the old entry is removed rather than
          // replaced, so no object appears twice; with a null replacement the entry is simply
          // removed.
          if(newDude != null &&
            !AppState.document.links.get(i).getThenObjects().contains(newDude))
          {
            AppState.document.links.get(i).getThenObjects().set(j, newDude);
          }
          else
          {
            AppState.document.links.get(i).getThenObjects().remove(j);
          }
        }
      }
      if(AppState.document.links.get(i).getIfObject() != null &&
          AppState.document.links.get(i).getIfObject().equals(old))
      {
        // A link whose condition object is the old one is deleted as a whole when there is no
        // replacement, otherwise it is pointed at the new object.
        if(newDude == null)
          AppState.document.links.remove(i);
        else
          AppState.document.links.get(i).setIfObject(newDude);
      }
    }
    
    // process auto-add scenes
    for(int i = AppState.document.projectInfos.getAutoAddScenes().size() - 1; i >= 0; i--)
    {
      // Auto-add scenes follow the same rule: replace when possible, remove when the replacement
      // is null or already present.
      if(((Resource) AppState.document.projectInfos.getAutoAddScenes().get(i)).equals(old))
      {
        if(newDude != null &&
          !AppState.document.projectInfos.getAutoAddScenes().contains(newDude))
        {
          AppState.document.projectInfos.getAutoAddScenes().set(i, newDude);
        }
        else
        {
          AppState.document.projectInfos.getAutoAddScenes().remove(i);
        }
      }
    }

    // process printSettings
    for(com.telmelia.print.PrintSettings printer : AppState.document.printSettings.getPrintables())
    {
      // Each printable of the print settings applies the same replacement to its own references.
      printer.replaceItem(old, newDude);
    }
  }
}
