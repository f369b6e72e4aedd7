package net.dortaria.common.util.compile;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Vector;

import net.dortaria.common.util.io.EcritureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.common.xml.GenericContentHandler;
import net.dortaria.common.xml.LocalSAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * CompileRunner.java
 *
 * Basic batch compile tool driven by an XML config file.
 * It either generates a .bat file (run target) or calls the compiler
 * itself (build and compile targets).
 */

public class CompileRunner implements Runnable {
	/**
	 * m_Target is the target of thsi instance of compile runner
	 */
	private int m_Target;

	/**
	 * m_FileConfig is the XML config file decribing how to generate build & compile batches
	 */
	private String m_FileConfig;

	/**
	 * in run mode the runner writes a .bat file in this name,
	 * in compile or build modes it writes the report file in this name
	 */
	private String m_BatReport;

	/**
	 * in compile or build modes write compiler output msgs to the report stream
	 */
	private boolean m_WriteOutput;

	/**
	 * in compile or build modes write compiler error msgs to the report stream
	 */
	private boolean m_WriteError;

	/**
	 * true if no println are made while processing
	 */
	private boolean m_Silent;

	/**
	 * true if the process must stop at once
	 */
	private volatile boolean m_StopImmediatly;

	/**
	 * the compileListener is notified of the beginning and the end of a run
	 */
	private CompileListener m_CompileListener;

	private static final String RUN_TARGET = "run";
	private static final String BUILD_TARGET = "build";
	private static final String COMPILE_TARGET = "compile";

	private static final String SUCCESS_STR = "SUCCESSFUL";
	private static final String FAILED_STR = "ERROR";
	private static final String FILE = "file";
	private static final String FILESS = "files";
	private static final String DID_NOT_COMPILE = "did not compile";

	/* XML schema */

	private static final String VALUE = "value";
	private static final String SRC_PATH = "srcPath";
	private static final String DST_PATH = "dstPath";
	private static final String FILES = "files";
	private static final String CLASS = "class";
	private static final String COMPILER_PATH = "compilerPath";
	private static final String CMD_LINE_ARGS = "cmdLineArgs";
	private static final String CLASSPATH = "classpath";
	private static final String LIBRARY = "library";
	private static final String INCLUDES = "includes";
	private static final String INCLUDE = "include";
	private static final String EXCLUDES = "excludes";
	private static final String EXCLUDE = "exclude";
	private static final String EXCLUDED_DIRS = "excluded_dirs";
	private static final String EXCLUDED_DIR = "excluded_dir";
	private static final String SET_CLASSPATH = "CLASSPATH=";
	private static final String _CLASSPATH_ = "%CLASSPATH%";

	private static final int NONE = -1;
	private static final int RUN = 0;
	private static final int BUILD = 1;
	private static final int COMPILE = 2;

	/**
	 * the standard constructor
	 * @param targetStr the String representing the task to performs,
	 * check the XXXXX_TARGET constants
	 * @param fileConfig file name for a XML config file
	 * @param batReport is the .bat or the report file name
	 * @param writeOutput is true if compile output msgs are written to the report stream
	 * @param writeError is true if compile error msgs are written to the report stream
	 * @param silent is true if no msgs are printed during the run() call
	 */
	public CompileRunner(String targetStr,
						 String fileConfig,
						 String batReport,
						 boolean writeOutput,
						 boolean writeError,
						 boolean silent) {
		setTarget(targetStr);
		setFileConfig(fileConfig);
		setBatReport(batReport);
		setWriteOutput(writeOutput);
		setWriteError(writeError);
		setSilent(silent);
		setStopImmediatly(false);
	}

	/**
	 * instantiate a not silent compilerunner
	 */
	public CompileRunner(String targetStr,
						 String fileConfig,
						 String batReport,
						 boolean writeOutput,
						 boolean writeError) {
		this(targetStr, fileConfig, batReport, writeOutput, writeError, false);
	}

	/**
	 * the constructor for a nonverbose compile runner
	 */
	public CompileRunner(String targetStr,
						 String fileConfig,
						 String batReport) {
		this(targetStr, fileConfig, batReport, false, false, true);
	}

	public String getTarget() {
		switch(m_Target){
			case RUN :return RUN_TARGET;
			case BUILD : return BUILD_TARGET;
			case COMPILE : return COMPILE_TARGET;
			// Only reached when m_Target is NONE after a failed setTarget.
			default : return null;
		}
	}

	public void setTarget(String targetStr) {
		// The null check comes first. A non-null invalid string leaves m_Target at NONE before the
		// exception is thrown.
		if((targetStr == null) || ((m_Target = getTarget(targetStr)) == NONE))
			throw new IllegalArgumentException("You must provide a valid target from the XXXX_TARGET constants !");
	}

	public String getFileConfig() {
		return m_FileConfig;
	}

	public void setFileConfig(String fileConfig) {
		m_FileConfig = fileConfig;
		if(m_FileConfig == null)
			throw new IllegalArgumentException("You must provide a non null file name for the xml config file !");
	}

	public String getBatReport() {
		return m_BatReport;
	}

	public void setBatReport(String batReport) {
		m_BatReport = batReport;
	}

	public boolean getWriteOutput() {
		return m_WriteOutput;
	}

	public void setWriteOutput(boolean writeOutput) {
		m_WriteOutput = writeOutput;
	}

	public boolean getWriteError() {
		return m_WriteError;
	}

	public void setWriteError(boolean writeError) {
		m_WriteError = writeError;
	}

	public boolean isSilent() {
		return m_Silent;
	}

	public void setSilent(boolean value) {
		m_Silent = value;
	}

	public void setCompileListener(CompileListener l) {
		m_CompileListener = l;
	}

	public void setStopImmediatly(boolean value) {
		m_StopImmediatly = value;
	}

	/**
	 * Accepts the sub-directories that are not excluded
	 * and counts the java files found on the way
	 */
	public class DirectoryFilter implements FileFilter {
		private int nbJava;

		public DirectoryFilter(){
			nbJava =0;
		}

		/**
		 * Only non-excluded directories are accepted, so listFiles returns subdirectories alone.
		 * Files are always rejected; a source file is only counted or handled through
		 * acceptJavaFile.
		 */
		public boolean accept(File pathname) {
			//cas d'un répertoire
			if(pathname.isDirectory()){
				//check si exclude dir
				if((excludes != null) && (excludes.length > 0) ){
					for(int i=0;i < excludes.length;i++){
						// Excludes are matched against the full absolute path, so they must
						// already be prefixed by prepareFiles.
						if(excludes[i].equals(pathname.getAbsolutePath()))
							return false;
					}
				}
				if((excludedDirs != null) && (excludedDirs.length > 0) ){
					for(int i=0;i< excludedDirs.length;i++){
						// Excluded dirs match as a substring anywhere in the path. For example
						// "CVS" rejects d:\devJava\net\CVS and every directory below it.
						if(pathname.getAbsolutePath().indexOf(excludedDirs[i])>=0){
							//exclusion dir détectée
							return false;
						}
					}
				}
				return true;
			}
			//cas d'un fichier
			String fName = pathname.getAbsolutePath();

			//cas d'un fichier .java
			if(fName.endsWith(javafiles)){
				//incremente le nb de fichiers java
				acceptJavaFile(fName);
			}
			return false;
		}

		public void acceptJavaFile(String fName){
			nbJava++;
		}

		public int getNbJava(){
			return nbJava;
		}

		//calcule le chemin du fichier de classes, sans extension,
		//en remplaçant le répertoire source par le répertoire destination
		protected String getClassFileWithoutExt(String fName){
			// This swaps the first occurrence of srcPath for dstPath and cuts at the source
			// extension. For example d:\devJava\net\A.java with srcPath d:\devJava and dstPath
			// d:\exeJava gives d:\exeJava\net\A. The name must contain srcPath with the same case;
			// otherwise indexOf is -1 and substring throws.
			int srcPos = fName.indexOf(srcPath);
			String classFile = fName.substring(0,srcPos)+dstPath+
				fName.substring(srcPos+srcPath.length(),fName.length());
				classFile = classFile.substring(0,classFile.indexOf(javafiles));
			return classFile;
		}

	}



	/**
	 * Deletes the class files (inner classes included) of each java file
	 */

	public class BuildFilter extends DirectoryFilter {

		public BuildFilter(){
			super();
		}

		public void acceptJavaFile(String fName){
			super.acceptJavaFile(fName);

			//si c'est le cas supprimer le .class éventuel
			//récupère le chemin des fichier de classes
			String classFile = getClassFileWithoutExt(fName);
			String delClasses = "del "+classFile+classfiles+" /Q";
			// The "$*" pattern also removes the inner-class files A$1.class, A$B.class and so on.
			// The /Q flag keeps del from prompting.
			String delInner = "del "+classFile+"$*"+classfiles+" /Q";

			executeCommand(delClasses);
			executeCommand(delInner);
		}
	}


	/**
	 * Collects the java files that are newer than their class file
	 */
	public class CompileFilter extends DirectoryFilter {

		private Vector files;

		public CompileFilter(){
			super();
			files = new Vector();
		}

		private boolean olderFile(String classFile, String javaFile){
			File cl = new File(classFile);
			File jv = new File(javaFile);
			// File.lastModified returns 0 for a missing file, so a source with no class file
			// always counts as out of date and gets compiled.
			return cl.lastModified() < jv.lastModified();
		}

		public void acceptJavaFile(String fName){
			super.acceptJavaFile(fName);

			//récupère le chemin des fichier de classes
			String classFile = getClassFileWithoutExt(fName)+classfiles;

			if(olderFile(classFile,fName)){
				// The old class file is deleted first, so a failed compile leaves no stale class
				// behind.
				String delClasses = "del "+classFile+" /Q";
				executeCommand(delClasses);
				files.addElement(fName);
			}
		}

		public String [] getJavaFiles(){
			return (String[])files.toArray(new String[0]);
		}
	}

	//FIN des FileFilter

	/**
	 * Une classe qui permet de gérer les sous-répertoires
	 */
	 class FileRec {
		File file;
		FileRec[] sousRep;
		int nbJava;
		String [] javaFiles;

		/**
		 * Simple constructeur
		 */
		public FileRec(File file,int target){
			this.file = file;
			// Building the node lists and filters the whole subtree at once. The filters act as
			// they walk, so in build mode the class files are already deleted here, before any
			// compile runs.
			getSousRep(target);
		}

		/**
		 * Deuxième construction
		 */
		public void getSousRep(int target){
			if(file == null)
				return;
			DirectoryFilter dirFilter = null;
			// The target must be RUN, BUILD or COMPILE, since dirFilter is used without a null
			// check.
			switch(target){
				case RUN : dirFilter = new DirectoryFilter();break;
				case BUILD : dirFilter = new BuildFilter();break;
				case COMPILE : dirFilter = new CompileFilter();break;
				default : break;
			}
			File [] sRep = file.listFiles(dirFilter);
			nbJava = dirFilter.getNbJava();
			if(target == COMPILE){
				javaFiles = ((CompileFilter)dirFilter).getJavaFiles();
			}

			int len = (sRep == null ? 0 : sRep.length);
			// sousRep stays null when there are no subdirectories, or when listFiles returned null
			// because the path is not a readable directory. Every walker checks for null.
			sousRep = (len==0 ? null : new FileRec[sRep.length]);
			if(sousRep != null){
				for(int i=0;i<len;i++){
					sousRep[i] = new FileRec(sRep[i],target);
				}
			}
		}

		public void getJavaFiles(Vector strings){
			if(javaFiles !=null && javaFiles.length != 0){
				for(int i=0;i<javaFiles.length;i++){
					strings.addElement(javaFiles[i]);
				}
			}
			if(sousRep != null){
				for(int i=0;i<sousRep.length;i++){
					sousRep[i].getJavaFiles(strings);
				}
			}
		}


		/**
		 * Returns the echo line titling this directory in the batch
		 */
		 public String getTitle(){
			String result = file.getAbsolutePath();
			// Only the last path segment is kept, and the whole line is uppercased. For example
			// ...\arpenteur gives @ECHO "*************** --> DORTARIA <-- ***************".
			result = "@echo \"*************** --> "+
				result.substring(result.lastIndexOf("\\")+1,result.length())+" <-- *************** "+CRLF;
			return result.toUpperCase();
		}

		public String toString(){
			String result = file.getAbsolutePath();

			result = result.substring(result.indexOf(srcPath)+srcPath.length(),result.length());
			return cmdLineArgs+" "+
					result+"\\*"+javafiles;
		}

		public String println(){
			// Directories without source files are still listed as @REM lines, so the batch shows
			// the tree without compiling empty folders.
			StringBuffer result = (nbJava > 0
							? new StringBuffer(toString()+CRLF)
							: new StringBuffer("@REM "+toString()+CRLF));
			//teste si on doit s'arrêter
			if((sousRep == null) || (m_StopImmediatly))
				return result.toString();

			for(int i=0;i<sousRep.length;i++){
				//teste si on doit s'arrêter à chaque tour de boucle
				if(m_StopImmediatly)
					return result.toString();
				result.append(sousRep[i].println());
			}
			return result.toString();
		}

		public int build(OutputStream out,boolean wrOut,boolean wrErr){
			String cmd = cmdLineArgs+" "+file.getAbsolutePath()+"\\*"+javafiles;
			CompileRunner.this.println("command: "+cmd);
			int result = 0;

			//teste si on doit s'arrêter
			if(m_StopImmediatly)
				return result;

			// The whole directory is compiled in one call, so a failing directory adds 1 whatever
			// the number of bad files. The subdirectory results are summed below.
			result = executeCommand(cmd, new String[] {classPath}, out,wrOut,wrErr)==0?0:0x1;
			//teste la fin et les enfas
			if(sousRep == null)
				return result;

			for(int i=0;i<sousRep.length;i++){
				//teste si on doit s'arêter
				if(m_StopImmediatly)
					return result;
				result += sousRep[i].build(out,wrOut,wrErr);
			}
			return result;
		}

		public int compile(OutputStream out, boolean wrOut, boolean wrErr) {
			int result = 0;
			if(javaFiles != null && javaFiles.length > 0) {
				for(int i=0;i<javaFiles.length;i++) {
					CompileRunner.this.println("compiling: "+javaFiles[i]);
					//teste si on doit s'arêter à chaque fichier
					if(m_StopImmediatly)
						return result;
					//lance compilation
					if(executeCommand(cmdLineArgs+javaFiles[i], new String[] {classPath}, out,wrOut,wrErr) != 0)
						result++;
				}
			}
			//teste si on a pas de répertoires !
			if(sousRep == null)
				return result;

			//réitère avec les fichiers de ce répertoires
			for(int i=0;i<sousRep.length;i++){
				//teste si on doit s'arêter à chaque répertoire
				if(m_StopImmediatly)
					return result;
				result += sousRep[i].compile(out,wrOut,wrErr);
			}
			return result;
		}

	}

	class XMLErrorHandler implements ErrorHandler {

		private String printException(SAXParseException exception) {
			return (" Line: " + exception.getLineNumber() + "\n" +
					" URI: " + exception.getSystemId() + "\n" +
					" Message: " + exception.getMessage());
		}

		public void warning(SAXParseException exception) throws SAXException {
			System.err.println("**Parsing Warning**\n" +
							   printException(exception));
			// Warnings abort the parse too; lectureConfig turns the SAXException into a
			// RuntimeException.
			throw new SAXException("Warning encountered");
		}

		public void error(SAXParseException exception)
			throws SAXException {
			System.err.println("**Parsing Error**\n" +
							   printException(exception));
			throw new SAXException("Error encountered");
		}

		public void fatalError(SAXParseException exception)
			throws SAXException {
			System.err.println("**Parsing Fatal Error**\n" +
							   printException(exception));
			throw new SAXException("Fatal Error encountered");
		}

	}

	/**
	 * Reads the config parameters
	 * from the VALUE attribute of each tag.
	 */
	class XMLContentHandler extends GenericContentHandler {
		private Vector array;

		public XMLContentHandler() {
		    super();
		}

		void printParameters(){
			println("============ ");
			println("PATHS & ARGS ");
			println("SRC PATH = "+srcPath);
			println("DST PATH = "+dstPath);
			println("cmd line args = "+cmdLineArgs);
			println("compiler path = "+compilerPath);
			println("source extensions = "+javafiles);
			println("=================== ");
			println("LIBRARIES : ");

			if(libraries != null && libraries.length > 0){
				for(int i=0;i<libraries.length;i++){
					println(libraries[i]);
				}
			}
			println("=================== ");
			println("INCLUDES PACKAGES : ");
			if(includes != null && includes.length > 0){
				for(int i=0;i<includes.length;i++){
					println(includes[i]);
				}
			}
			println("=================== ");
			println("EXCLUDES PACKAGES : ");
			if(excludes != null && excludes.length > 0){
				for(int i=0;i<excludes.length;i++){
					println(excludes[i]);
				}
			}
			println("=================== ");
		}

	    /**
	     * Called by the SAXParser when a start tag occurs.
	     * Stores the value of the known tags
	     */
	    public void startElement(
	        String namespaceURI,
	        String localName,
	        String rawName,
	        Attributes atts)
	            throws SAXException{
	   			super.startElement(namespaceURI,localName,rawName,atts);
	   			// Tags are matched on localName, so this depends on the parser filling in local
	   			// names.
	   			if(SRC_PATH.equals(localName)){
	   				srcPath = getValue(atts);
	   			}
				if(DST_PATH.equals(localName)){
	   				dstPath = getValue(atts);
	   			}
				if(FILES.equals(localName)){
	   				javafiles = getValue(atts);
	   			}
				if(CLASS.equals(localName)){
	   				classfiles = getValue(atts);
	   			}
	   			if(COMPILER_PATH.equals(localName)){
	   				compilerPath = getValue(atts);
	   			}
	   			if(CMD_LINE_ARGS.equals(localName)){
	   				cmdLineArgs = getValue(atts);
	   			}
				if(CLASSPATH.equals(localName)){
	   				// The four list tags share one buffer that is reset on each opening tag, so
	   				// list tags must not nest. A value tag adds to whichever list was opened last,
	   				// whatever its name, and fails on a null buffer if no list tag came before it.
	   				startStrArray();
	   			}
	   			if(LIBRARY.equals(localName)){
	   				addStr(getValue(atts));
				}
				if(INCLUDES.equals(localName)){
	   				startStrArray();
	   			}
				if(INCLUDE.equals(localName)){
	   				addStr(getValue(atts));
	   			}
				if(EXCLUDES.equals(localName)){
					startStrArray();
				}
	            if(EXCLUDE.equals(localName)){
	                addStr(getValue(atts));
				}
				if(EXCLUDED_DIRS.equals(localName)){
					startStrArray();
				}
				if(EXCLUDED_DIR.equals(localName)){
					addStr(getValue(atts));
				}
		   	}

	   	private String getValue(Attributes atts){
	   		return atts.getValue(VALUE);
	   	}

		public void endElement(String namespaceURI,String localName,String rawName) throws SAXException{
			super.endElement(namespaceURI,localName,rawName);
			if(CLASSPATH.equals(localName)){
				// A list field is replaced only when its closing tag is read; without the tag the
				// field keeps its previous value.
				libraries =(String[])array.toArray(new String[0]);
			}
			if(INCLUDES.equals(localName)){
				includes = (String[])array.toArray(new String[0]);
			}
			if(EXCLUDES.equals(localName)){
				excludes = (String[])array.toArray(new String[0]);
			}
			if(EXCLUDED_DIRS.equals(localName)){
				excludedDirs = (String[])array.toArray(new String[0]);
			}
		}

		private void startStrArray(){
			array = new Vector();
		}

		private void addStr(String strValue){
			array.add(strValue);
		}
	}

	class Streamer extends Thread {
		InputStream is;
		String type;
		OutputStream os;
		boolean writeOut;
		boolean writeErr;

		Streamer(InputStream is, String type) {
			this(is, type, null, false, false);
		}
		Streamer(InputStream is, String type, OutputStream redirect, boolean toOut, boolean toErr) {
			this.is = is;
			this.type = type;
			os = redirect;
			writeOut = toOut;
			writeErr = toErr;
		}
		public void run() {
			try {
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line=null;
				while ( (line = br.readLine()) != null) {
					String written = ">" + line;
					//+++ > for an error
					//... > for an output
					if(os != null && ((type == OUTPUT_TYPE && writeOut) || (type == ERROR_TYPE && writeErr))) { //redirection de la sortie vers le flux de rapport
						// Each line is written with a ">" prefix and CRLF. The console copy reads
						// like "+++>message" for errors and "...>message" for output.
						os.write((new String(written + "\r\n")).getBytes());
					}
					println(type + written);
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	public static final String CRLF = "\r\n";
	public static String EnTete = "@REM  %1 drive_du_source"+CRLF
							+"@REM  %2 chemin_du_source"+CRLF
							+"@REM  %3 chemin_du_compilateur"+CRLF
							+"@REM  %4 repertoire_destination"+CRLF
							+"@%1:"+CRLF
							+"@cd %2"+CRLF+CRLF
							+"Example of use is : "+CRLF
							+"@call compileJAVA d \\devJava "
							+"D:\\Java\\Jdk140b3\\bin\\javac d:\\exejava "+CRLF
							+"where compileJAVA.bat is the batch containing the output below "+CRLF+CRLF;
	private String srcDrive;
	private String srcPath = "d:\\devJava";
	private String dstPath = "d:\\exeJava";
	private String cmdLineArgs = "-deprecation";
	private String compilerPath = "d:/java/jdk140b3/bin/javac";
	private String javafiles = ".java";
	private String classfiles = ".class";
	private String classPath = dstPath;
	private String[] libraries;
	private String[] includes;
	private String[] excludes;
	private String[] excludedDirs;

	public static final String OUTPUT_TYPE = "...";
	public static final String ERROR_TYPE = "+++";

	/**
	 * executes the command specified in the parameter
	 * write to the console
	 */
	protected int executeCommand(String cmd){
		return executeCommand(cmd,null,false,false);
	}


	/**
	 * executes the command specified in the parameter
	 * @param cmd is the command to execute
	 * @param out is not used, the output of the command is not redirected
	 *
	 */
	protected int executeCommand(String cmd,OutputStream out,boolean toOut,boolean toErr){
		return executeCommand(cmd,null,null,toOut,toErr);
	}

	/**
	 * executes the command specified in the parameter
	 * reporting status if asked !
	 * @param cmd is the command to execute
	 * @param envP the environment of the command, may be null
	 * @param out the stream on wich error or output of the command is written, may be null
	 *
	 */
	protected int executeCommand(String cmd,String[] envP,OutputStream out,boolean toOut,boolean toErr){
		Runtime rt = Runtime.getRuntime();
		Streamer errorGobbler;
	    Streamer outputGobbler;
		try {
				// The command runs through "cmd /c" so that shell built-ins such as del work. With
				// a non-null envP the child gets only those variables, here just the CLASSPATH
				// entry.
				Process proc = rt.exec("cmd /c "+cmd,envP);
				// any error message ?
				outputGobbler = new Streamer(proc.getInputStream(), OUTPUT_TYPE, out,toOut,toErr);
				errorGobbler = new Streamer(proc.getErrorStream(), ERROR_TYPE, out,toOut,toErr);
				//lancement des traces d'exécution
				errorGobbler.start();
				outputGobbler.start();
				//attente du résultat
				int result = proc.waitFor(); //ce seul appel ne permet pas de syncho avc le buffer d'erreur

				//consommation des buffers
				outputGobbler.join();
				errorGobbler.join();
				proc.getOutputStream().close();
				proc.getInputStream().close();
				proc.getErrorStream().close();

			return result;
		}
		catch(FileNotFoundException e){
			System.err.println("FileNotFoundException while executing : "+cmd);
		}
		catch(IOException e){
			System.err.println("IOException while executing : "+cmd);
		}
		catch(InterruptedException e){
			System.err.println("InterruptedException while executing : "+cmd);
		}
		// Any exception yields -1, which every caller counts as a failure like a non-zero exit
		// code.
		return -1;//error
	}

	/**
	 * remplis les tableaux includes et exludes
	 */
	private void prepareFiles(String[] files){
		if((files == null) || (files.length == 0))
			return;
		//boucle
		for(int i=0;i<files.length;i++){
			// This turns package names into directories, for example "net.dortaria" with srcPath
			// d:\devJava gives d:\devJava\net\arpenteur. Every '.' in the result becomes a
			// backslash, including any in srcPath. The array is changed in place.
			files[i] = srcPath+"\\"+files[i];
			//sep remplacé par les .to be short
			files[i] = files[i].replace('.','\\');
		}
	}

	/**
	 * checks the target string and returns integer type
	 */
	private int getTarget(String targetStr){
		if(RUN_TARGET.equals(targetStr)){
			return RUN;
		}
		else if(BUILD_TARGET.equals(targetStr)){
			return BUILD;
		}
		else if(COMPILE_TARGET.equals(targetStr)){
			return COMPILE;
		}

		//s'il on arrive à ce point: wrong target
		println("Wrong compile target : "+targetStr+" !!");
		return NONE;
	}

	/**
	 * Effectue la lecture du fichier de configuration
	 */
	private boolean lectureConfig(String fileName){

		println("reading config file ..");

		try{
			//Content handler (see generichandler for usage)
			XMLContentHandler contentHandler = new XMLContentHandler();

			//Création du parser ?
			ErrorHandler errorHandler = new XMLErrorHandler();
			XMLReader parser = LocalSAXParser.getSaxParser(true,false);
			parser.setContentHandler(contentHandler);
			parser.setErrorHandler(errorHandler);
			//parsing du fichier
			parser.parse(fileName);
			//edition des variables globales
			contentHandler.printParameters();
			println("..");
		}
		catch (IOException e) {
			throw new RuntimeException("No such file "+fileName);
		}
		catch(SAXException e){
			throw new RuntimeException(e.toString()+"\nParsing "+fileName);
		}

		return true;
	}

	void println(String s) {
		if(m_Silent)
			return;
		System.out.println(s);
	}

	private String prepareClassPath(String[] plibraries){
		StringBuffer result = new StringBuffer(";");
		if((plibraries != null) && (plibraries.length > 0)){
			for(int i=0;i<plibraries.length;i++){
				if(i>0)
					result.append(";");
				if(plibraries[i].indexOf("\\")==0){
					result.append(plibraries[i]);
				}
				else{
					result.append(plibraries[i]);
				}
			}
		}
		//on ne memorise que la valeur
		result.append(";");
		// The result is a single "NAME=value" entry whose value starts and ends with ';', ready to
		// be passed as the process environment.
		return SET_CLASSPATH+result.toString();
	}

	private FileRec[] prepareFiles(int target){
		println("preparing files ..");
		FileRec[] files;
		if((includes == null) || (includes.length == 0))
			return null;
		// There is one tree per include, in the same order as includes, which the later loops
		// index in parallel.
		files = new FileRec[includes.length];
		for(int i=0;i<includes.length;i++){
			files[i] = new FileRec(new File(includes[i]),target);
		}
		return files;
	}

	private String conclude(int target, int nbFilesFailed){
		// Run mode has no compiler results, so its summary is empty.
		if(! (target == BUILD || target == COMPILE) ) //conclusion only possible in build/compile mode
			return "";
		String targetName = (target == BUILD ? BUILD_TARGET.toUpperCase() : COMPILE_TARGET.toUpperCase());
		String status = (nbFilesFailed == 0 ? SUCCESS_STR : FAILED_STR);
		String summary = targetName+" : "+status;
		//FICHIER finit par s si nb fichiers > 1
		if(nbFilesFailed != 0){
			// For example 3 failures in build mode give "BUILD : ERROR (3 files did not compile
			// )"; one failure uses "file".
			String plural = (nbFilesFailed > 1 ? FILESS : FILE);
			summary = summary+" ("+nbFilesFailed+" "+plural+" "+DID_NOT_COMPILE+" )";
		}
		println(summary);
		return summary;
	}

	private void compile(int target,FileRec[] files,String reportFile,boolean writeOutput,boolean writeError){

		println("Starting compilation..");
		if((files == null) || (files.length == 0)){
			return;
		}

		//écriture de la ligne de commande dans le cas compile
		cmdLineArgs = compilerPath+" -d "+dstPath+" -sourcepath "+srcPath+" "
			+cmdLineArgs + " ";
		OutputStream out = null;

		//écriture vers un stream en mém ou vers un fichier suivant valeurs déf
		try{
			int nbFileFailed = 0;
			if(reportFile == null){
				// Without a report file the output goes to a memory buffer that is discarded when
				// closed.
				out = new ByteArrayOutputStream(512);
			}
			else{
				out = new FileOutputStream(reportFile);
			}
			for(int i=0;i<includes.length;i++){
				//ecrit le titre
				println(files[i].getTitle());
				//build et/ou compile
				if((target == BUILD) && !m_StopImmediatly){
					nbFileFailed += files[i].build(out,writeOutput,writeError);
				}
				if((target == COMPILE) && ! m_StopImmediatly){
					nbFileFailed += files[i].compile(out,writeOutput,writeError);
				}
			}
			//ecriture de la dernière ligne
			String report = new String(conclude(target,nbFileFailed)+CRLF);
			out.write(report.getBytes());
			out.flush();

		}
		catch(FileNotFoundException e){
			System.err.println("FileNotFoundException when accessing file : "+reportFile);
		}
		catch(IOException e){
			System.err.println("IOException when flushing output");
		}
		finally{
			try{
				if(out != null)
					out.close();
			}
			catch(IOException e){
				System.err.println("IOException while close file ");
			}
		}

		println("...");
	}

	private String genereCommandCompile(FileRec[] files){
		println("generating batch file ..");
		//écriture de la ligne de commande dans le cas compile
		cmdLineArgs = "%3 -d %4 -sourcepath %1:%2 "+cmdLineArgs;
		String result = "";
		for(int i=0;i<includes.length;i++){
			//teste si on doit se barrer
			if(m_StopImmediatly)
				return result;
			result = result+files[i].getTitle();
			result = result+files[i].println();
		}
		println("..");
		return result;
	}

	//-- prepare files and command part

	private FileRec[] prepareCommand(int target, String fileConfig){
		//lecture du fichier de config xml
		if(! lectureConfig(fileConfig)){
			println("Impossible to read the config file : "+fileConfig);
			return null;
		}
		//simplement le drive de la source sans :
		srcDrive = srcPath.indexOf(":") < 0 ? "" : srcPath.substring(0,srcPath.indexOf(":"));
		//modification de la classPath !
		classPath = prepareClassPath(libraries);
		//modifie les fichiers modèles
		prepareFiles(includes);
		prepareFiles(excludes);
		return prepareFiles(target);
	}

	private void executeCommand(FileRec[] files,int target,String batReport,boolean writeOutput,boolean writeError){
		switch(target){
			case RUN : {
				String cmd = genereCommandCompile(files);
				//écrit ds le fichier en mémoire
				cmd = EnTete+cmd+CRLF;
				//écrit dans le fichier ou à l'écran !
				if(batReport == null)
					println(cmd);
				else
					new EcritureFichier(cmd,batReport);
				break;
			}
			case BUILD :
			case COMPILE : {
				compile(target,files,batReport,writeOutput,writeError);
				break;
			}
			default : break;
		} //fin du switch
	}

	private static double NB_JAVA_FILES = 50;
	private static int NB_RUN = 0;

	/**
	 * returns list of .java files that this namager knows has to be compiles
	 */
	public synchronized String[] getCompilableFiles(){
		//teste si c'est bien de cela dont il s'agit
		if(m_Target != COMPILE)
			return null;
		//resume en unit
		FileRec[] files = prepareCommand(COMPILE, m_FileConfig);
		// Null here also covers a config with no includes.
		if((files == null) || (files.length == 0))
			return null;
		//construit un vector de String
		Vector strings = new Vector((int)Math.round(NB_JAVA_FILES+10));
		for(int i=0;i<files.length;i++){
			files[i].getJavaFiles(strings);
		}
		String [] result = (String[])strings.toArray(new String[0]);
		//moyenne du nombre de fichiers par appel
		int nb = NB_RUN++;
		// This keeps a running mean of the list size, used only to size the next Vector. Starting
		// from 50, a first call finding 20 files gives (50*0+20)/1 = 20. A second call finding 40
		// gives (20*1+40)/2 = 30.
		NB_JAVA_FILES = (NB_JAVA_FILES*nb+result.length)/(NB_RUN);
		return result;
	}

	public synchronized void run(){
		println("...");
		println("                 ***** Simple compiler runner v1.0 *****\n");
		try{
			//notifie debut
			if(m_CompileListener != null)
				m_CompileListener.compileBegin();
			//resume en unit
			FileRec[] files = prepareCommand(m_Target, m_FileConfig);
			// The stop flag is checked only after prepareCommand, so in build mode the class files
			// may already be gone.
			if((files == null) || (files.length == 0)
					|| (m_StopImmediatly)) {
				println("No files found !");
				return;
			}
			executeCommand(files,m_Target,m_BatReport,m_WriteOutput,m_WriteError);
		}
		catch(Throwable e){
			println("Error or exception in CompileRunner.run !");
			println(e.toString());
			e.printStackTrace(System.err);
		}
		finally{
			//notifie fin
			if(m_CompileListener != null)
				m_CompileListener.compileEnd();
			//on remet à false de passage
			setStopImmediatly(false);
		}
	}

	//prints how to use the tool
	private static void usage(){
		System.out.println("Usage   : java BatchCompile <target><config file name><bat or report file name parameters>");
		System.out.println("          where targets are:");
		System.out.println("run     : produces a .bat file named \"bat file name parameter\" or write it to console if no file name is provided\n");
		System.out.println("compile : calls the compiler defined in the config file ");
		System.out.println("build   : forces compilation of the source files defined in the config file ");
		System.out.println("          With compile or build target, the third parameter can be used to specify\n          a report file name into which store the result (errors!) of compile !");
		System.out.println("Example : java MakeBatCompile run \n          D:\\Arpent\\bat\\misc\\compile.xml\n          D:\\Arpent\\bat\\misc\\compileJAVA.bat\n");
	}

	/**
     * main method
     * @param argv command line arguments
     */
    public static void main (String argv []){
        SystemConfig.init();
        Logging.init();
        System.out.println("\n\n\n");
        System.out.println("                 ***** Simple compiler runner v1.0 *****\n           [if you want more see ant at http://www.ant.apache.org] \n\n");
        //sous usage si mal utilisée !
        usage();
        //applimain
        if((argv == null) || (argv.length<2)) {
            // Usage is always printed; with fewer than two arguments the tool exits with status 0.
            System.exit(0);
        }
        CompileRunner runner = new CompileRunner(argv[0],argv[1],
        	(argv.length>2) ? argv[2] : null,true,true);
        runner.run();
    }

}
