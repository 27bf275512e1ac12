/*
 * Loads player configuration from XML or JSON text, fetched from URLs or handed in directly, and
 * keeps it per player name as named modules with an enabled flag and parameters. Every parser
 * writes into two matching indexes, one keyed by module name and one by category, and the add and
 * update methods keep those indexes in step. Lookups for a player without entries fall back to the
 * modules stored under the default player key. A finished URL load makes sure a settings module
 * exists, clears a tracker entry in the shared object store and sends a load-completed event once.
 */
package com.galsavio.android.uvp.player.config;

import android.content.Context;

import com.galsavio.android.uvp.player.config.dao.Module;
import com.galsavio.android.uvp.player.config.dao.Value;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.exception.ConfigurationException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ConfigManager {
    /**
     * Parameter names whose values are parsed into a Value through Module.parseValue instead of
     * being kept as raw strings; this applies only inside the module named by UVP_MODULE_NAME.
     */
    private static final String[] listParamNames = { "androidStartingBitrates", "androidMaximumBitrates", "trackingClassMap" };
	private static final String CLASS_NAME = "com.galsavio.android.uvp.player.config.ConfigManager";
	/**
	 * Player key used as the fallback by every lookup and as the target of the single-argument add
	 * and update methods.
	 */
	private static final String DEFAULT_PLAYLIST = "UVP.playerConfig";
	
	public static final String UVP_MODULE_CATEGORY = "settings";
	public static final String UVP_MODULE_NAME = "HttpVideoSettings";
	
	/**
	 * Raw text of the last XML or JSON config handed to a parser for each player; it is stored
	 * before parsing, so text that fails to parse still replaces the earlier entry.
	 */
	private final Map<String, String> contents = new HashMap<>();
	/**
	 * Player name to module name to module; a put under an existing name replaces the module, and
	 * the replaced one is then taken out of the category index.
	 */
	private final Map<String, Map<String, Module>> modulesByPlayer  = new HashMap<>();
	/**
	 * Player name to category to the modules in that category; kept in step with modulesByPlayer
	 * by every method that adds or replaces a module.
	 */
	private final Map<String, Map<String, List<Module>>> modulesByCategory = new HashMap<>();
	/**
	 * One flag for the whole manager, not one per player: set once the event is sent, cleared at
	 * the start of each load or by resetLoadCompletedEventSent.
	 */
	private boolean loadCompletedEventSent = false;
	
	static String getClassName() {
		return CLASS_NAME;
	}
	
	private static ConfigManager instance = null;
	/**
	 * Creates the single instance lazily under the class lock, so concurrent first calls still get
	 * the same object.
	 */
	public static ConfigManager getInstance() {
		synchronized (ConfigManager.class) {
			if (instance==null) {
				instance = new ConfigManager();
			}
			return instance;
		}
	}
	
	ConfigManager() {};
	
	public void cleanup() {
	}
	
	/**
	 * Runs the load on a custom thread registered with PlayListManager under the given player, at
	 * maximum priority and named "UVP.load_" plus the player; sync is passed through to
	 * newCustomThread. URLs are handled in order and null entries are skipped, so a module named
	 * again by a later URL replaces the earlier one.
	 */
	public void load(final String playerName, final Context context, final boolean sync, final String... urls) {
		PlayListManager.getInstance().newCustomThread(playerName, new Runnable() {
			public void run() {
				try {
					// Cleared first so the load below can send its completed event even if an
					// earlier load already sent one.
					loadCompletedEventSent = false;
    		    	for (String u : urls) {
			    		if (u==null) {
			    			continue;
			    		}
			    		
			    		String c = null;
			    		try {
			    			// A failed fetch only raises a warning; c stays null and the format
			    			// branch below then raises an extra empty-config warning for the same
			    			// URL.
			    			c = Util.loadContentFromUrl(playerName, context, u);
			    		}
			    		catch (Exception e) {
					    	PlayListManager.getInstance().setWarning(playerName, "Configuration Load Error", "Exception loading Config from Url", new PlaybackException("Configuration Load Error", e));
			    		}
			    		
			    		// The format is chosen from the URL text alone, case-insensitively: a URL
			    		// containing "xml" goes to the XML parser, otherwise one containing "json"
			    		// goes to the JSON parser, and any other URL takes the fallback branch.
			    		if (u.toLowerCase().contains("xml")) {
			    			try {
				    			if ((c!=null)&&(c.trim().length()>0)) {
			    					loadXmlConfig(playerName, c);
			    				}
			    				else {
			    					PlayListManager.getInstance().setWarning(playerName, "Configuration Load Error", "Empty XML Config", new PlaybackException("Configuration Load Error", null));
			    				}
			    			}
			    			catch (Exception e) {
		    					PlayListManager.getInstance().setWarning(playerName, "Configuration Load Error", "Parsing Error in XML Config", new PlaybackException(e.getMessage(), e));
		    					if (UVPAPI.getInstance().isDebugMode()) {
		    						LogManager.getInstance().error(getClassName(), Util.concatenate("Exception (1): ", e.getMessage()));
		    					}
			    			}
			    		}
			    		else if (u.toLowerCase().contains("json")) {
			    			try {
				    			if ((c!=null)&&(c.trim().length()>0)) {
			    					loadJsonConfig(playerName, c);
			    				}
			    				else {
			    					PlayListManager.getInstance().setWarning(playerName, "Configuration Load Error", "Empty JSON Config", new PlaybackException("Configuration Load Error", null));
			    				}
			    			}
			    			catch (Exception e) {
		    					PlayListManager.getInstance().setWarning(playerName, "Configuration Load Error", "Parsing Error in JSON Config", new PlaybackException(e.getMessage(), e));
		    					if (UVPAPI.getInstance().isDebugMode()) {
		    						LogManager.getInstance().error(getClassName(), Util.concatenate("Exception (2): ", e.getMessage()));
		    					}
			    			}
			    		}
			    		else {
			    			// Unknown format: try XML first, then fall back to JSON
			    			try {
				    			if ((c!=null)&&(c.trim().length()>0)) {
			    					loadXmlConfig(playerName, c);
			    				}
			    				else {
			    					PlayListManager.getInstance().setWarning(playerName, "Configuration Load Error", "Empty XML Config", new PlaybackException("Configuration Load Error", null));
			    				}
			    			}
			    			catch (Exception e) {
			    				try {
					    			if ((c!=null)&&(c.trim().length()>0)) {
				    					loadJsonConfig(playerName, c);
				    				}
				    				else {
				    					PlayListManager.getInstance().setWarning(playerName, "Configuration Load Error", "Empty JSON Config", new PlaybackException("Configuration Load Error", null));
				    				}
			    				}
			    				catch (Exception ex) {
			    					PlayListManager.getInstance().setWarning(playerName, "Configuration Load Error", Util.concatenate("Parsing Error in Config: ", e.getMessage(), ", ", ex.getMessage()), new PlaybackException(ex.getMessage(), ex));
			    					if (UVPAPI.getInstance().isDebugMode()) {
			    						LogManager.getInstance().error(getClassName(), Util.concatenate("Exception (3): ", ex.getMessage()));
			    					}
			    				}
			    			}
			    		}
    		    	}
    		    	
	    			// After all URLs, a settings module must be reachable for this player; if
	    			// neither this player nor the default player has one, an empty
	    			// enabled-flag-unset module is created and put into both indexes under this
	    			// player.
	    			Module m = getModuleByName(playerName, UVP_MODULE_NAME); 
	    			if (m == null) {
	    				m = new Module(UVP_MODULE_NAME, UVP_MODULE_CATEGORY);
	    				if (modulesByPlayer.get(playerName) == null) {
	    					modulesByPlayer.put(playerName, new HashMap<String, Module>());
	    				}
    					modulesByPlayer.get(playerName).put(m.getName(), m);
	    				if (modulesByCategory.get(playerName) == null) {
	    					modulesByCategory.put(playerName, new HashMap<String, List<Module>>());
	    				}
	    				if (modulesByCategory.get(playerName).get(m.getCategory()) == null) {
	    					modulesByCategory.get(playerName).put(m.getCategory(), new ArrayList<Module>());
	    				}
	    				modulesByCategory.get(playerName).get(m.getCategory()).add(m);
	    			}
	    			
	    			// Removes the tracker init entry for this player from the shared object store
	    			// after the config has changed.
	    			ObjectStore.getInstance().remove(Util.concatenate("UVP.trackerInit_", playerName));
	    			
	    			sendLoadCompletedEvent(playerName);
				}
    		    finally {
    		    	// Runs even when a step above throws, so the thread is always deregistered
    		    	// from PlayListManager.
    		    	PlayListManager.getInstance().removeCustomThread(playerName, this);
    		    }
			}
		}, Thread.MAX_PRIORITY, sync, Util.concatenate("UVP.", "load_", playerName));
	}
	
	/**
	 * Parses each content string synchronously with the parser chosen by format, compared
	 * case-insensitively; a null format does nothing, any format other than JSON or XML ignores
	 * all content, and parse exceptions reach the caller.
	 */
	public void loadFromContent(String playerName, String format, String... content) throws Exception {
		if (format==null) {
			return;
		}
		for (String c : content) {
    		if (format.toUpperCase().equals("JSON")) {
    			loadJsonConfig(playerName, c);
    		}
    		else if (format.toUpperCase().equals("XML")) {
    			loadXmlConfig(playerName, c);
    		}
	    }
	}
	
	private boolean isListParam(String name) {
		for (String listParamName : listParamNames) {
			if (listParamName.equals(name)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Reads every "module" element, takes its name, category and enabled attributes, and collects
	 * "param" elements found directly under its "params" children as name and value attribute
	 * pairs. The module is then put into both indexes for this player, replacing any module of the
	 * same name.
	 */
	private void loadXmlConfig(String playerName, String content) throws Exception {
		if (content == null) {
			return;
		}
		
		contents.put(playerName, content);
		
  		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The text is turned into bytes with the platform default charset before parsing.
		Document doc = builder.parse(new ByteArrayInputStream(content.getBytes()));

		NodeList moduleNodes = doc.getElementsByTagName("module");

		if (moduleNodes.getLength() > 0) {

			for (int i = 0; i < moduleNodes.getLength(); i++) {

				Node moduleNode = moduleNodes.item(i);

				if (moduleNode != null && moduleNode.getNodeType() == Node.ELEMENT_NODE
						&& moduleNode.getNodeName().equals("module")) {

					Element moduleElem = (Element) moduleNode;
					String moduleName = moduleElem.getAttribute("name");
					
					if (modulesByPlayer.get(moduleName) != null) {
						continue;
					}

					String category = moduleElem.getAttribute("category");
					String enabledStr  = moduleElem.getAttribute("enabled");
					Module module = new Module(moduleName, category);
					if (enabledStr != null) {
						// DOM getAttribute yields an empty string for a missing attribute, so an
						// absent enabled attribute gives false, while "yes" or "Y" gives true.
						module.setEnabledFlag(enabledStr.toLowerCase().startsWith("y"));
					}
					else {
						module.setEnabledFlag(false);
					}

					NodeList childnodes = moduleNode.getChildNodes();

					for (int j = 0; j < childnodes.getLength(); j++) {
						Node node = childnodes.item(j);
						if (node != null && node.getNodeType() == Node.ELEMENT_NODE
								&& node.getNodeName().equals("params")) {
							NodeList childnodes2 = node.getChildNodes();

							for (int k = 0; k < childnodes2.getLength(); k++) {
								Node node2 = childnodes2.item(k);
								if (node2 != null && node2.getNodeType() == Node.ELEMENT_NODE
										&& node2.getNodeName().equals("param")) {
									Element paramElem = (Element) node2;
									String paramName = paramElem.getAttribute("name");
									String paramValObj = paramElem.getAttribute("value");
									if (moduleName.equals(UVP_MODULE_NAME) && isListParam(paramName)) {
										Value vals = module.parseValue(paramValObj);
										module.setParameter(paramName, vals);
									} else {
										module.setParameter(paramName, paramValObj);
									}
								}
							}
						}

					}

					if (modulesByPlayer.get(playerName) == null) {
						modulesByPlayer.put(playerName, new HashMap<String, Module>());
					}
					// Map.put returns the module formerly held under this name, or null; passing
					// it on removes it from its category list so that list does not hold both the
					// old and new module.
					removeFromCategory(playerName, modulesByPlayer.get(playerName).put(module.getName(), module));
					if (modulesByCategory.get(playerName) == null) {
						modulesByCategory.put(playerName, new HashMap<String, List<Module>>());
					}
					if (modulesByCategory.get(playerName).get(module.getCategory()) == null) {
						modulesByCategory.get(playerName).put(module.getCategory(), new ArrayList<Module>());
					}
					modulesByCategory.get(playerName).get(module.getCategory()).add(module);
				}
			}
		}
	}
	
	/**
	 * Accepts two layouts: a root with a "modules" array of objects carrying name, category,
	 * enabled and a params array of name and value objects, or a root whose keys are module names
	 * mapping to objects with a params object of name to value. Modules are indexed for this
	 * player as in the XML parser.
	 */
	private void loadJsonConfig(String playerName, String content) throws Exception {
		if (content == null) {
			return;
		}

		contents.put(playerName, content);
		
		JSONObject jsonRootObj = new JSONObject(content);
		
		if (jsonRootObj.has("modules")) {
			JSONArray modulesArr = jsonRootObj.getJSONArray("modules");
	
			if (modulesArr != null) {
				int numModules = modulesArr.length();
	
				for (int i = 0; i < numModules; i++) {
					JSONObject moduleObj = (JSONObject) modulesArr.get(i);
	
					if (moduleObj != null) {
						// getString throws when the name is missing, which aborts the rest of this
						// config; the exception reaches the caller.
						String moduleName = moduleObj.getString("name");
						
						if (modulesByPlayer.get(moduleName) != null) {
							continue;
						}
						
						// A missing category becomes the empty string, so such modules share the
						// "" entry in the category index.
						String category = moduleObj.optString("category", null);
						if (category==null) {
							category = "";
						}
						String enabledStr = moduleObj.optString("enabled", null);
						
						Module module = new Module(moduleName, category);
						if (enabledStr != null) {
							// The enabled flag is true when the value text starts with "true" in
							// any case, so both the boolean true and the string "True" enable the
							// module, and a missing value disables it.
							module.setEnabledFlag(enabledStr.toLowerCase().startsWith("true"));
						}
						else {
							module.setEnabledFlag(false);
						}
						
						JSONArray paramArr = moduleObj.optJSONArray("params");
	
						if (paramArr != null) {
							int numParams = paramArr.length();
							for (int j = 0; j < numParams; j++) {
								JSONObject paramObj = (JSONObject) paramArr.get(j);
	
								if (paramObj != null) {
									String paramName = paramObj.getString("name");
									String paramVal= paramObj.getString("value");
									
									if (moduleName.equals(UVP_MODULE_NAME) && isListParam(paramName)) {
										Value vals = module.parseValue(paramVal);
										module.setParameter(paramName, vals);
									}
									else {
										module.setParameter(paramName, paramVal);
									}
								}
							}
						}
						
						if (modulesByPlayer.get(playerName) == null) {
							modulesByPlayer.put(playerName, new HashMap<String, Module>());
						}
						removeFromCategory(playerName, modulesByPlayer.get(playerName).put(module.getName(), module));
						if (modulesByCategory.get(playerName) == null) {
							modulesByCategory.put(playerName, new HashMap<String, List<Module>>());
						}
						if (modulesByCategory.get(playerName).get(module.getCategory()) == null) {
							modulesByCategory.get(playerName).put(module.getCategory(), new ArrayList<Module>());
						}
						modulesByCategory.get(playerName).get(module.getCategory()).add(module);
					}
				}
			}
		}
		else {
			// Fallback layout: each top-level key is taken as a module name, and a value that is
			// not a JSON object fails the cast and ends the parse with an exception.
			JSONArray keyArr = jsonRootObj.names();
			int numKeys = keyArr.length();

			for (int i = 0; i < numKeys; i++) {
				String moduleName = (String) keyArr.get(i);
				JSONObject moduleObj = (JSONObject) jsonRootObj.get(moduleName);

				if (moduleObj != null) {
					if (modulesByPlayer.get(moduleName) != null) {
						continue;
					}
					String category = moduleObj.optString("category", null);
					if (category==null) {
						category = "";
					}
					String enabledStr = moduleObj.optString("enabled", null);
					Module module = new Module(moduleName, category);
					if (enabledStr != null) {
						module.setEnabledFlag(enabledStr.toLowerCase().startsWith("true"));
					}
					else {
						module.setEnabledFlag(false);
					}
					JSONObject paramObj = moduleObj.optJSONObject("params");

					if (paramObj != null) {
						JSONArray paramKeyArr = paramObj.names();
						int numParamKeys = paramKeyArr.length();
						for (int j = 0; j < numParamKeys; j++) {
							String paramName = (String) paramKeyArr.get(j);
							String paramVal= paramObj.getString(paramName);
							
							if (moduleName.equals(UVP_MODULE_NAME) && isListParam(paramName)) {
								Value vals = module.parseValue(paramVal);
								module.setParameter(paramName, vals);
							}
							else {
								module.setParameter(paramName, paramVal);
							}
						}
					}
					
					if (modulesByPlayer.get(playerName) == null) {
						modulesByPlayer.put(playerName, new HashMap<String, Module>());
					}
					removeFromCategory(playerName, modulesByPlayer.get(playerName).put(module.getName(), module));
					if (modulesByCategory.get(playerName) == null) {
						modulesByCategory.put(playerName, new HashMap<String, List<Module>>());
					}
					if (modulesByCategory.get(playerName).get(module.getCategory()) == null) {
						modulesByCategory.get(playerName).put(module.getCategory(), new ArrayList<Module>());
					}
					modulesByCategory.get(playerName).get(module.getCategory()).add(module);
				}
			}
		}
	}
	
	/**
	 * A null module name means the settings module. The search looks in this player's modules, or
	 * the default player's when the player has none; if the name is not there and the player is
	 * not the default, it repeats the search under the default player, so a request for "X" by
	 * player "p" without "X" returns the default player's "X" or null.
	 */
	public Module getModuleByName(String playerName, String moduleName) {
		if (moduleName == null) {
			moduleName = UVP_MODULE_NAME;
		}
		Map<String, Module> contentByPlayer = modulesByPlayer.get(playerName);
		if (contentByPlayer == null) {
			contentByPlayer = modulesByPlayer.get(DEFAULT_PLAYLIST);
		}
		if (contentByPlayer!=null) {
			Module m = contentByPlayer.get(moduleName);
			if (m != null) {
				return m;
			}
			if (!playerName.equals(DEFAULT_PLAYLIST)) {
				// If not found, try with default player
				return getModuleByName(DEFAULT_PLAYLIST, moduleName);
			}
		}
		return null;
	}
	
	/**
	 * Returns the stored map itself rather than a copy, so changes made by the caller alter the
	 * manager's modules; null when neither this player nor the default player has any.
	 */
	public Map<String, Module> getModules(String playerName) {
		Map<String, Module> contentByPlayer = modulesByPlayer.get(playerName);
		if (contentByPlayer == null) {
			contentByPlayer = modulesByPlayer.get(DEFAULT_PLAYLIST);
		}
		return contentByPlayer;
	}
	
	/**
	 * Falls back to the default player in the same two steps as getModuleByName, and the returned
	 * list is the stored one.
	 */
	public List<Module> getModulesByCategory(String playerName, String category) {
		Map<String, List<Module>> contentByCategory = modulesByCategory.get(playerName);
		if (contentByCategory == null) {
			contentByCategory = modulesByCategory.get(DEFAULT_PLAYLIST);
		}
		if (contentByCategory != null) {
			List<Module> m = contentByCategory.get(category);
			if (m != null) {
				return m;
			}
			if (!playerName.equals(DEFAULT_PLAYLIST)) {
				// If not found, try with default player
				return getModulesByCategory(DEFAULT_PLAYLIST, category);
			}
		}
		return null;
	}
	
	/**
	 * Returns the last raw config text for this player, or the default player's when this player
	 * has none.
	 */
	public String getContent(String playerName) {
		String content  = contents.get(playerName);
		if (content==null) {
			content = contents.get(DEFAULT_PLAYLIST);
		}
		return content;
	}
	
	/**
	 * A copy of the player keys, so later loads do not change the returned list; the default
	 * player key is included once anything was stored under it.
	 */
	public List<String> getActivePlayers() {
		return new ArrayList<String>(modulesByPlayer.keySet());
	}
	
	public void addModule(Module m) throws Exception {
		addModule(DEFAULT_PLAYLIST, m);
	}
	
	/**
	 * Adds only new names: a module whose name is already held for this player causes a
	 * ConfigurationException and leaves both indexes unchanged.
	 */
	public void addModule(String playerName, Module m) throws ConfigurationException {
		if (modulesByPlayer.get(playerName) == null) {
			modulesByPlayer.put(playerName, new HashMap<String, Module>());
		}
		Module exM = modulesByPlayer.get(playerName).get(m.getName()); 
		if (exM != null) {
			throw new ConfigurationException("Module with same name exists. CANNOT Add.", null);
		}
		modulesByPlayer.get(playerName).put(m.getName(), m);
		
		if (modulesByCategory.get(playerName) == null) {
			modulesByCategory.put(playerName, new HashMap<String, List<Module>>());
		}
		List<Module> moduleList = modulesByCategory.get(playerName).get(m.getCategory());
		if (moduleList == null) {
			moduleList = new ArrayList<>();
			modulesByCategory.get(playerName).put(m.getCategory(), moduleList);
		}
		moduleList.add(m);
	}
	
	/**
	 * Takes a module that was replaced under its name out of its category list, so category
	 * lookups do not return it beside its replacement.
	 */
	private void removeFromCategory(String playerName, Module replaced) {
		if ((replaced != null) && (modulesByCategory.get(playerName) != null) && (modulesByCategory.get(playerName).get(replaced.getCategory()) != null)) {
			modulesByCategory.get(playerName).get(replaced.getCategory()).remove(replaced);
		}
	}

	public void updateModule(Module m) throws Exception {
		updateModule(DEFAULT_PLAYLIST, m);
	}
	
	/**
	 * Replaces a module by name. When this player has no module of that name, the default player's
	 * module of that name is replaced instead, and if the default player lacks it too a
	 * ConfigurationException is thrown.
	 */
	public void updateModule(String playerName, Module m) throws ConfigurationException {
		if (modulesByPlayer.get(playerName) == null) {
			modulesByPlayer.put(playerName, new HashMap<String, Module>());
		}
		Module exM = modulesByPlayer.get(playerName).get(m.getName()); 
		if (exM == null) {
			if (modulesByPlayer.get(DEFAULT_PLAYLIST)==null) {
				throw new ConfigurationException("Module with name does NOT exist. CANNOT Update.", null);
			}
			else if (modulesByPlayer.get(DEFAULT_PLAYLIST).get(m.getName())==null) {
				throw new ConfigurationException("Module with name does NOT exist. CANNOT Update.", null);
			}
			else {
				playerName = DEFAULT_PLAYLIST;
			}
		}
		// The replaced module is first removed from its own category, which matters when the new
		// module's category differs from the old one.
		removeFromCategory(playerName, modulesByPlayer.get(playerName).put(m.getName(), m));
		
		List<Module> moduleList = modulesByCategory.get(playerName).get(m.getCategory());
		if (moduleList == null) {
			moduleList = new ArrayList<>();
			modulesByCategory.get(playerName).put(m.getCategory(), moduleList);
		}
		// Removes any other module of the same name still in the target category list before
		// appending, so the list ends with exactly one entry for this name.
		Module mInd = null;
		for (Module mod : moduleList) {
			if (mod.getName().equals(m.getName())) {
				mInd = mod;
				break;
			}
		}
		if (mInd != null) {
			moduleList.remove(mInd);
		}
		moduleList.add(m);
	}
	
	public void resetLoadCompletedEventSent() {
		loadCompletedEventSent = false;
	}
	
	/**
	 * Sends the event only on the first call after the flag was cleared; later calls, for any
	 * player, do nothing until load or resetLoadCompletedEventSent clears it again.
	 */
	public void sendLoadCompletedEvent(String playerName) {
		if (!loadCompletedEventSent) {
			UVPEvent externalEvent = new UVPEvent(playerName, 22, 8);
			Util.sendEventNotification(externalEvent);
			loadCompletedEventSent = true;
		}
	}
}
