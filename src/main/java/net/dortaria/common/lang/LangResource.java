package net.dortaria.common.lang;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.dortaria.common.lang.xml.LangResourceErrorHandler;
import net.dortaria.common.util.io.SystemConfig;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The localised strings of one locale, read from the XML file <code>lang_&lt;LOCALE&gt;.xml</code>
 * of the resource path:
 *
 * <pre>
 * &lt;resources&gt;
 *   &lt;resource key="ihm_FILE"&gt;Fichier&lt;/resource&gt;
 *   &lt;resource key="msg_OPEN"&gt;Ouverture de {0}&lt;/resource&gt;
 * &lt;/resources&gt;
 * </pre>
 *
 * The resource path is a directory (path or file: URI); when it holds no such file, the
 * class path folder <code>ressource/lang/</code> is used. By default the locale is the
 * configuration's dortaria.locale (else the language of the JVM) and the path is the
 * configuration's dortaria.resource followed by <code>lang/</code>. Values take the parameters
 * {0}, {1}... of java.text.MessageFormat.
 */
public class LangResource
{
	/** class path folder of the resource files shipped with the program */
	public static final String CLASSPATH_FOLDER = "ressource/lang/";

	private static final String PREFIX = "lang_";
	private static final String SUFFIX = ".xml";

	private String locale;
	private String resourcePath;
	private HashMap<String,String> resources = null;
	private boolean loaded = false;

	public LangResource()
	{
		if (SystemConfig.isInitialized() && SystemConfig.getProperty("dortaria.locale") != null)
			locale = ((String) SystemConfig.getProperty("dortaria.locale")).toUpperCase();
		else
			locale = Locale.getDefault().getLanguage().toUpperCase();
		if (SystemConfig.isInitialized() && SystemConfig.getProperty("dortaria.resource") != null)
			resourcePath = SystemConfig.getPathFromProperty("dortaria.resource") + "lang/";
		else
			resourcePath = CLASSPATH_FOLDER;
	}

	public void setLocale(String locale)
	{
		this.locale = locale.toUpperCase();
		loaded = false;
	}

	public String getLocale()
	{
		return locale;
	}

	public void setResourcePath(String path)
	{
		resourcePath = path;
		loaded = false;
	}

	public String getResourcePath()
	{
		return resourcePath;
	}

	private File directory()
	{
		return resourcePath == null ? null : new File(SystemConfig.getPathFromURI(resourcePath));
	}

	private InputStream open(String loc) throws java.io.IOException
	{
		File dir = directory();
		if (dir != null && new File(dir, PREFIX + loc + SUFFIX).isFile())
			return new java.io.FileInputStream(new File(dir, PREFIX + loc + SUFFIX));
		return LangResource.class.getClassLoader().getResourceAsStream(CLASSPATH_FOLDER + PREFIX + loc + SUFFIX);
	}

	/**
	 * @return the strings of the current locale by key, null when it has no resource file
	 */
	public HashMap<String,String> getResources()
	{
		if (!loaded)
		{
			resources = read(locale);
			loaded = true;
		}
		return resources;
	}

	private HashMap<String,String> read(String loc)
	{
		try
		{
			InputStream in = open(loc);
			if (in == null)
				return null;
			final HashMap<String,String> map = new HashMap<String,String>();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			org.xml.sax.XMLReader reader = parser.getXMLReader();
			reader.setErrorHandler(new LangResourceErrorHandler());
			reader.setContentHandler(new DefaultHandler()
			{
				private String key = null;
				private StringBuilder text = new StringBuilder();

				public void startElement(String uri, String localName, String qName, Attributes atts)
				{
					if (qName.equals("resource"))
					{
						key = atts.getValue("key");
						text.setLength(0);
					}
				}

				public void characters(char[] ch, int start, int length)
				{
					if (key != null)
						text.append(ch, start, length);
				}

				public void endElement(String uri, String localName, String qName)
				{
					if (qName.equals("resource") && key != null)
					{
						map.put(key, text.toString());
						key = null;
					}
				}
			});
			try
			{
				reader.parse(new InputSource(in));
			}
			finally
			{
				in.close();
			}
			return map;
		}
		catch (Exception e)
		{
			System.err.println("LangResource: " + e);
			return null;
		}
	}

	/**
	 * @return the locales that have a resource file, sorted
	 */
	public ArrayList<String> getAvailableLocales()
	{
		ArrayList<String> result = new ArrayList<String>();
		File dir = directory();
		String[] names = (dir != null && dir.isDirectory()) ? dir.list() : null;
		if (names != null)
			for (int i = 0; i < names.length; i++)
				if (names[i].startsWith(PREFIX) && names[i].endsWith(SUFFIX))
					result.add(names[i].substring(PREFIX.length(), names[i].length() - SUFFIX.length()));
		String[] languages = Locale.getISOLanguages();
		for (int i = 0; i < languages.length; i++)
		{
			String loc = languages[i].toUpperCase();
			if (!result.contains(loc)
					&& LangResource.class.getClassLoader().getResource(CLASSPATH_FOLDER + PREFIX + loc + SUFFIX) != null)
				result.add(loc);
		}
		Collections.sort(result);
		return result;
	}

	/**
	 * @return the string for the key with {0} replaced by param, null for an unknown key
	 */
	public Object getResource(String key, String param)
	{
		return getString(key, new String[] { param });
	}

	/**
	 * @return the string for the key with {0}, {1}... replaced by params, null for an unknown key
	 */
	public Object getResource(String key, String[] params)
	{
		return getString(key, params);
	}

	/**
	 * @return the string for the key, null for an unknown key or a locale without resources
	 */
	public String getString(String key)
	{
		HashMap<String,String> map = getResources();
		return map == null ? null : map.get(key);
	}

	/**
	 * @return the string for the key with {0}, {1}... replaced by aParams
	 */
	public String getString(String key, String[] aParams)
	{
		String value = getString(key);
		return (value == null || aParams == null) ? value : MessageFormat.format(value, (Object[]) aParams);
	}
}
