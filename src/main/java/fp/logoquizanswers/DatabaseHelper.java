/*
 * Builds the app's SQLite database by joining numbered part files from the assets into the
 * database file on first run, then answers queries over it. createDataBase must run before any
 * query: it probes the file with checkDataBase and copies only when that open fails. Level lists
 * and per-level answers come from the arlgq table. The opens_count table keeps a counter that the
 * answer screen uses to pace interstitial ads. onCreate and onUpgrade do nothing, so the schema
 * comes only from the copied file.
 */
package fp.logoquizanswers;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper{
	 
    // The folder of the app's database file; the constructor sets it from the context.
	private static String DB_PATH = "/data/data/cp.logoquizanswers/databases/";
	/**
	 * File name shared by the helper's own opens and by the direct opens in checkDataBase and
	 * openDataBase.
	 */
	private static String DB_NAME = "fulldb";
	
	
	private SQLiteDatabase myDataBase; 
 	
	private final Context myContext;
	
	public DatabaseHelper(Context context) {
 
		super(context, DB_NAME, null, 3);
		this.myContext = context;
		dbFile = context.getDatabasePath(DB_NAME);
		// DB_PATH is static, so every new instance overwrites it with the location the framework
		// reports for this context.
		DB_PATH = dbFile.getParent() + "/";
	}	
	
  File dbFile;

 public void createDataBase() throws IOException{
		boolean dbExist = checkDataBase();
 
		if(!dbExist){
			// Opening through the helper first makes it create its database file (and folder);
			// closing it again makes the next open read the copy, not the empty file's log.
			this.getReadableDatabase();
			this.close();
 
        	try {
    			copyDataBase(dbFile);
 
    		} catch (IOException e) {
        		throw new Error("Error copying database");
        	}
		}
}
 
 public List<Map<String,String>> answersListDb(String levelNum){
	 
		List<Map<String,String>> resultsMap = new ArrayList<Map<String,String>>();
	
		// parseInt throws NumberFormatException for a non-numeric level. The number is then put
		// into the SQL text, so "3" gives WHERE level = 3.
		int levelId = Integer.parseInt(levelNum);
			
		String sqlQuery = " SELECT image,answer FROM arlgq WHERE level = " + levelId+" ";
		
		Cursor c = this.getWritableDatabase().rawQuery(sqlQuery, null);
		int i = 0;
		// Each row becomes a map with the keys image and answer, kept in query order. No matching
		// rows give an empty list.
		if (c.moveToFirst()) {
			
	        do {
		    Map<String , String> map = new LinkedHashMap<String , String >();
				map.put( "image", c.getString(c.getColumnIndex("image")));
				map.put( "answer", c.getString(c.getColumnIndex("answer")));
				// i always equals the list size here, so each add appends at the end.
				resultsMap.add( i, map ); 
				i++;
	        } while (c.moveToNext());
			}
			
			c.close();	
			return resultsMap;
	}
 
 
 public List<Map<String,String>> levelsListDb(){
	 
	 List<Map<String,String>> resultsMap = new ArrayList<Map<String,String>>();
	 
		String sqlQuery = " SELECT level FROM arlgq ";
		
		Cursor c = this.getWritableDatabase().rawQuery(sqlQuery, null);
			
		// A single LinkedHashMap keyed by level removes duplicates and keeps first-seen order:
		// rows 1, 1, 2, 1, 3 give levels 1, 2, 3.
		Map<String , String > map = new LinkedHashMap<String , String >();
		
		if (c.moveToFirst()) {
	        do {
				map.put(c.getString(c.getColumnIndex("level")),"");
	        } while (c.moveToNext());
		}
			
		
		int i=0;
			
		  // Each distinct level becomes its own map under level_num, the key MainActivity reads.
		  for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			 
			Map<String , String > currMap = new HashMap<String , String >();
			currMap.put("level_num", key);
			resultsMap.add( i, currMap ); 
			i++;
		  }
	 
		c.close();	
		return resultsMap;
}
 
 public void increaseOpensCount(){
	 
	 SQLiteDatabase db = this.getWritableDatabase();
		// Has no WHERE clause, so it updates every row of opens_count.
		String sql = " UPDATE opens_count SET opens = opens+1 ";
		db.execSQL(sql);
		
 }
 
 public void resetOpensCount(){
	 
	 SQLiteDatabase db = this.getWritableDatabase();
		String sql = " UPDATE opens_count SET opens = 0 ";
		db.execSQL(sql);
		
 }
  
 public int getOpensCount(){
	 // Returns 1 when the table has no row. Otherwise it parses the first row's opens value as an
	 // int.
	 int opensCount = 1; //default to 1
	 
		String sqlQuery = " SELECT opens FROM opens_count LIMIT 1";
		Cursor c = this.getWritableDatabase().rawQuery(sqlQuery, null);
			
		if (c.moveToFirst()) {
			opensCount = Integer.parseInt(c.getString(c.getColumnIndex("opens"))); 
		}
		c.close();	
		return opensCount;
 }
 
 
 
 /**
  * Returns true only if the file opens read-only. A missing or unreadable file raises
  * SQLiteException, which leaves checkDB null and makes createDataBase copy the file.
  */
 private boolean checkDataBase(){
	 
		SQLiteDatabase checkDB = null;
 
		try{
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
 
		}catch(SQLiteException e){
 
 
		}
		if(checkDB != null){
			checkDB.close();
		}
		return checkDB != null;
}
 
 // Concatenates the numbered database parts from the assets into the database file
 private void copyDataBase(File dbFile) throws IOException{
 
	AssetManager am = myContext.getAssets();	
	OutputStream os = new FileOutputStream(dbFile);
	
	dbFile.createNewFile();
	
	byte[] b = new byte[1024];
	int r = 0;

	// The asset root listing is sorted so that binarySearch can test whether a name exists.
	String[] files = am.list("");
	Arrays.sort(files);
 
	// Parts are tried as 01.db, 02.db and so on up to i = 14, where i = 10 gives 010.db. The first
	// missing name ends the copy, so later parts after a gap are never read.
	for (int i = 1; i < 15; i++) {
		String fn = String.format("0%d.db", i);
		if (Arrays.binarySearch(files, fn) < 0) {
			break;
		}
		InputStream is = am.open(fn);
		// Copies each part in chunks of up to 1024 bytes, appending it after the previous parts.
		while ((r=is.read(b))!=-1) {
			os.write(b,0,r);
		}
		is.close();
	}
 
	os.close();
}
 
 public void openDataBase() throws SQLException{
 
  	//Open the database
    String myPath = DB_PATH + DB_NAME;
	// Keeps a separate read-only handle in myDataBase. The query methods use getWritableDatabase
	// instead, and close releases both.
	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
 
 }
 
@Override
public synchronized void close() 
{
		// Closes the extra handle before the helper's own connection.
		if(myDataBase != null)
		    myDataBase.close();
 
	    super.close();
}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
				
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
		
}
