/*
 * Sends one email through authenticated SMTP on port 465 using JavaMail. A constructor stores the
 * host, user and password and builds a Session that uses this object as its Authenticator, so the
 * session asks getPasswordAuthentication for the stored credentials. Execute then builds a MIME
 * message from a plain body, an optional HTML alternative and optional file attachments. It
 * connects, sends, and reports the outcome as a boolean instead of throwing.
 */
package jp.co.mirifen.snc.ActionR.Mail;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.data.MailInfo;

/**
 * メール送信処理
 *
 */
public class SendMail extends Authenticator
{
   /**
    * Built by SendMailParam and used by Execute both to create the message and to get the
    * transport.
    */
   private Session m_Session;
   private String m_strMailhost = "";
   /**
    * Holds an "@" after SendMailParam, because a bare name gets ST_MAIL_ADD appended. A null user
    * throws NullPointerException at indexOf.
    */
   private String m_strUser;
   private String m_strPassword;

   //gmailの場合
   protected static final String ST_MAIL_ADD = "@gmail.com";
   
   // SSL通信のための【Provider】の追加を行う
   static
   {
       // Runs once when the class is loaded, before any constructor can build a Session.
       Security.addProvider(new JSSEProvider());
   }
   
   /**
    * 設定
    * @param strSmtpHost
    * @param strUser
    * @param strPassword
    */
   public SendMail(String strSmtpHost, String strUser, String strPassword)
   {
	   SendMailParam(strSmtpHost, strUser, strPassword);
   }
   
   /**
    * 設定
    * @param objMailInfo
    */
   public SendMail(MailInfo objMailInfo)
   {
	   // Host comes from getServerURL, login user from getSendMailAddress and password from
	   // getPassword.
	   SendMailParam(objMailInfo.getServerURL(), objMailInfo.getSendMailAddress(), objMailInfo.getPassword());
   }
   
   /**
    * 設定
    * @param strSmtpHost
    * @param strUser
    * @param strPassword
    */
   protected void SendMailParam(String strSmtpHost, String strUser, String strPassword)
   {
       m_strMailhost = strSmtpHost;
       m_strUser = strUser;
       if(m_strUser.indexOf("@") < 0)
       {
    	   m_strUser += ST_MAIL_ADD; 
       }
       m_strPassword = strPassword;

       Properties props = new Properties();
       props.setProperty("mail.transport.protocol", "smtp");
       props.setProperty("mail.smtp.host", m_strMailhost);
       // SSL socket factory on port 465 with fallback false, so the connection is TLS from the
       // start and never retries in plain text. The server's certificate must name the host.
       props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory" );
       props.setProperty("mail.smtp.socketFactory.fallback", "false");
       props.setProperty("mail.smtp.ssl.checkserveridentity", "true");
       props.setProperty("mail.smtp.port", "465");
       props.setProperty("mail.smtp.socketFactory.port", "465");
       // Turning on authentication is what makes the session call getPasswordAuthentication.
       props.put("mail.smtp.auth", "true");

       // Session.getInstance creates a new session for this instance rather than the shared
       // default one, with this object as its Authenticator.
       m_Session = Session.getInstance(props, this);
   }

   @Override
   protected PasswordAuthentication getPasswordAuthentication()
   {
       return new PasswordAuthentication(m_strUser, m_strPassword);
   }

   /**
    * ByteArrayDataSource の実装クラス
    */
   public class ByteArrayDataSource implements DataSource
   {
       private byte[] data;
       private String type;

       public ByteArrayDataSource(byte[] data, String type)
       {
           this.data = data;
           this.type = type;
       }

       public ByteArrayDataSource(byte[] data)
       {
           this.data = data;
       }

       public void setType(String type)
       {
           this.type = type;
       }

       public String getContentType()
       {
           // When no type was given, as with the one-argument constructor, the generic binary type
           // is reported.
           if (type == null)
           {
               return "application/octet-stream";
           }
           else
           {
               return type;
           }
       }

       public InputStream getInputStream() throws IOException
       {
           return new ByteArrayInputStream(data);
       }

       public String getName()
       {
           return "ByteArrayDataSource";
       }

       public OutputStream getOutputStream() throws IOException
       {
           throw new IOException("Not Supported");
       }
   }
   
   /**
    * メール送信
    * @param context
    * @param strToMailAddress
    * @param strSubject
    * @param strBody
    * @param strHtmlBody
    * @param aryFiles
    * @return 送信成功時 true
	*/
	public synchronized boolean Execute(Context context, String strToMailAddress, String strSubject, String strBody, String strHtmlBody, ArrayList<String> aryFiles)
	{
		String strFuncName = "Execute";
       // Stays false unless every step through sendMessage completes. Any exception is logged and
       // turned into a false result. The method is synchronized, so calls on one instance send one
       // at a time.
       boolean bSend = false;

       Transport transport = null;
       
       try
       {
           MimeMessage message = new MimeMessage(m_Session);
           String strFromAddr = m_strUser;
	       if(strFromAddr.indexOf("@") < 0)
	       {
	    	   strFromAddr += ST_MAIL_ADD; 
	       }
           InternetAddress addressFrom = new InternetAddress(strFromAddr);
           message.setFrom(addressFrom);
           message.setSender(addressFrom);
           message.setSubject(strSubject);
           message.setSentDate(new Date());

           String strToAddress = strToMailAddress;
           if(strToAddress.indexOf("@") < 0)
           {
        	   strToAddress += ST_MAIL_ADD; 
           }
           message.setRecipient(Message.RecipientType.TO, new InternetAddress(strToAddress));

           //マルチパートの生成
           Multipart mp = new MimeMultipart("alternative");

           //テキスト追加
           MimeBodyPart mbp1 = new MimeBodyPart();
           // The text part is encoded as ISO-2022-JP, the same charset the HTML part declares.
           mbp1.setText(strBody,"ISO-2022-JP");
           mp.addBodyPart(mbp1);

           //HTML追加
           if(strHtmlBody.length() > 0)
           {
               // An empty strHtmlBody leaves the alternative multipart holding only the text part.
               String htmlmessage = strHtmlBody;
               MimeBodyPart mbHtml = new MimeBodyPart();
               mbHtml.setContent(htmlmessage,"text/html; charset=ISO-2022-JP");
               mp.addBodyPart(mbHtml);

               message.setContent(mp);
           }

           //ファイル追加
           if(aryFiles != null && !aryFiles.isEmpty())
           {
	           // The body (text and HTML as alternatives) goes first in a mixed multipart beside the files.
	           MimeBodyPart mbpBody = new MimeBodyPart();
	           // mbpBody must take the alternative multipart before mp is reassigned; otherwise
	           // the text and HTML parts would drop out of the message.
	           mbpBody.setContent(mp);
	           mp = new MimeMultipart("mixed");
	           mp.addBodyPart(mbpBody);
	           for(int i = 0; i < aryFiles.size(); i++)
	           {
	        	   String strFilePath = aryFiles.get(i);
	               MimeBodyPart mbpFile = new MimeBodyPart();
	        	   FileDataSource fds = new FileDataSource(strFilePath);
	        	   mbpFile.setDataHandler(new DataHandler(fds));
	        	   // The attachment name is the file name without its directory, encoded with
	        	   // MimeUtility.encodeWord so non-ASCII names fit in the header.
	        	   mbpFile.setFileName(MimeUtility.encodeWord(fds.getName()));
	               mp.addBodyPart(mbpFile);
               }
           }

	       // Whichever multipart mp ends as becomes the message content, replacing anything set
	       // earlier.
	       message.setContent(mp);
           
           transport = m_Session.getTransport("smtp");
           // A null host makes connect use mail.smtp.host from the session properties. The stored
           // credentials are passed explicitly.
           transport.connect(null, m_strUser, m_strPassword);

           // getAllRecipients returns the single TO address set above.
           transport.sendMessage(message, message.getAllRecipients());

           bSend = true;

       }
       catch(Exception e)
       {
           LogEx.Error(getClass(), strFuncName, e);
           bSend = false;
       }
       finally
       {
    	   // Closing is attempted even after a failure. An error while closing is swallowed so it
    	   // cannot change bSend.
    	   try
    	   {
    		   if(transport != null)
    			   transport.close();
    	   }
    	   catch(Exception e)
    	   {
    		   
    	   }
       }

       return bSend;
   }
}
