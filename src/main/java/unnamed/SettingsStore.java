/*
 * Keeps application settings in the record store IMEDIA_STORE, one value per record, addressed by
 * record ID. Opening the store appends eight defaults when fewer than eight records exist; in a
 * new store their IDs run from 1 to 8, in the order written, with 3, 6 and 7 holding ints and the
 * others strings. Strings are stored with writeUTF and ints with writeInt, so each ID must be read
 * with the getter that matches how it was written. Every failure is printed, not thrown, leaving
 * the default value.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SettingsStore
{
  private RecordStore store = null;
  private String storeName = "IMEDIA_STORE";
  private String profileName = "unknown";
  private String status = "";
  private int count = 0;
  private String rootPath = "/";
  private String homePath = "/";
  private int flagOne = 0;
  private int flagTwo = 0;
  private String notes = "";
  public SettingsStore()
  {
    try
    {
      this.store = RecordStore.openRecordStore(this.storeName, true);
      // Defaults are written only when the count is under 8; each addString or addInt appends at
      // the store's next free ID.
      if (this.store.getNumRecords() < 8)
      {
        addString(profileName);
        addString(status);
        addInt(0);
        addString(rootPath);
        addString(homePath);
        addInt(0);
        addInt(0);
        addString(notes);
      }
    }
    catch (RecordStoreFullException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Serializes the value in writeUTF form and appends it as a new record; an error is printed and
   * the record is skipped.
   */
  private void addString(String value)
  {
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream outputStream = new DataOutputStream(baos);
      outputStream.writeUTF(value);
      outputStream.flush();
      byte[] p = baos.toByteArray();
      this.store.addRecord(p, 0, p.length);
      baos.reset();
      baos.close();
      outputStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
  }
  
  private void addInt(int value)
  {
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream outputStream = new DataOutputStream(baos);
      outputStream.writeInt(value);
      outputStream.flush();
      byte[] p = baos.toByteArray();
      this.store.addRecord(p, 0, p.length);
      baos.reset();
      baos.close();
      outputStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
  }
  
  /**
   * Replaces the record with this ID by the writeUTF form of value; a missing ID or closed store
   * is only printed.
   */
  public final void setString(int index, String value)
  {
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream outputStream = new DataOutputStream(baos);
      outputStream.writeUTF(value);
      outputStream.flush();
      byte[] p = baos.toByteArray();
      this.store.setRecord(index, p, 0, p.length);
      baos.reset();
      baos.close();
      outputStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
  }
  
  public final void setInt(int index, int value)
  {
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream outputStream = new DataOutputStream(baos);
      outputStream.writeInt(value);
      outputStream.flush();
      byte[] p = baos.toByteArray();
      this.store.setRecord(index, p, 0, p.length);
      baos.reset();
      baos.close();
      outputStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
  }
  
  /**
   * Reads into a fixed 100-byte buffer, so a record over 100 bytes, about 98 bytes of text after
   * the length prefix, fails; any failure returns an empty string.
   */
  public final String getString(int index)
  {
    String value = "";
    try
    {
      byte[] data = new byte[100];
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      DataInputStream iis = new DataInputStream(bais);
      this.store.getRecord(index, data, 0);
      value = iis.readUTF();
      bais.reset();
      bais.close();
      iis.close();
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
    return value;
  }
  
  /**
   * Reads the first four bytes as an int; a failure returns 0, the same as a stored 0.
   */
  public final int getInt(int index)
  {
    int value = 0;
    try
    {
      byte[] data = new byte[100];
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      DataInputStream iis = new DataInputStream(bais);
      this.store.getRecord(index, data, 0);
      value = iis.readInt();
      bais.reset();
      bais.close();
      iis.close();
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
    return value;
  }
}
