/*
 * Supplies the German user-interface text to BaseResourceBundle as nine ordered groups of strings,
 * in the same group order and with the same entry count per group as the English bundle. It also
 * formats timestamps as 24-hour "HH:MM" text exactly as the English bundle does. Several entries
 * are still English, such as the mobile-number prompts, the chat quick replies and some errors.
 * Each one still fills its slot, so positions stay aligned across languages.
 */
package impl;

import java.util.Calendar;

/**
 * Differs from EnglishResources only in its strings; formatTime is the same code.
 */
public class GermanResources extends BaseResourceBundle {

	/**
	 * The table is rebuilt for each new instance from the literal below.
	 */
	public GermanResources() {
		// Counts per group: messages 50, categories 17, commands 21, menu commands 28, status 4,
		// terms statements 5, chat texts 15, input labels 11, errors 33. The comma after the last
		// message adds no element, so that group still has 50 entries. Each entry must mean the
		// same as the English entry at the same position, including its {0} and {1} placeholders;
		// for example, the fifth message carries both in each language. Empty error strings sit at
		// the same positions as in English.
		super(new String[][]{
		{ "Kontaktdetails von {0} wurden angefordert",
		  "Wollen Sie {0} wirklich entfernen?",
		  "Entfernt!",
		  "Kontakt entfernen schlug fehl.",
		  "\"Hallo!\" von  {0}. {1}  möchte Kontaktdaten austauschen.",
		  "{0} wurde zu den Kontakten hinzugefügt",
		  "{0}: \n{1}",
		  "Automatisch anmelden",
		  "Skype-Name",
		  "Anmelden",
		  "Für bereits bestehende Benutzer",
		  "Konto anlegen",
		  "Für neue Benutzer",
		  "Skype-Namen der Person eingeben, die in Kontakte eingefügt werden soll.",
  	          "Geben Sie einen neuen Namen für den Kontakt ein:",
		  "Tel-Nr. u. Landesvorwahl der Person eingeben, die in Kontakte eingefügt werden soll.",
		  "Sie können jetzt Festnetz und Handys über iSkoot anrufen",
		  "SkypeOut ist jetzt abgeschaltet, daher sind Anrufe an normale Telefone von iSkoot aus nicht möglich.",
		  "Skype-Name",
		  "Kennwort",
		  "Skype-Namen auswählen",
		  "Kennwort",
  		  "Kennwort wiederholen",
  		  "Kennwörter stimmen nicht überein. Noch einmal versuchen.",
  		  "Ihr Skype-Konto ist angelegt. Willkommen!",
  		  "Skype-Guthaben",
  		  "Top-up at www.skype.com",
  		  "Geben Sie eine gewöhnliche Rufnummer inklusive Ländervorwahl ein.",
                  "SkypeOut-Kontakt hinzufügen",
                  "Gewöhnliche Telefone anrufen",
                  "oder",
                  "iSkoot Client Version",
                  "für Skype\nServer Version",
                  "\n\nCopyright © 2004-2008 iSkoot Inc.  Patente anhängig.\n\niSkoot, iSkoot assoziierte Logos und Symbole sind Markenzeichen von iSkoot, Inc. www.iSkoot.com",
                  "Gespeichert!",
                  "Anmelden",
                  "Manuell",
                  "Beim Start von Skype",
                  "Sprache",
                  "Die Änderung der Sprache erfordert einen Neustart von iSkoot. iSkoot jetzt neu starten?",
                  "Die Sprache wird beim nächsten Start von iSkoot geändert. ",
                  "Anmeldung läuft",
		  "Verbindet",
                  "Wird abgebrochen",
                  "Sie tragen sich aus dem Programm aus",
		  "Sie verlassen das Programm",
                  "Kontoanlage läuft…",
                  "Enter mobile phone number, including country code",
                  "Receive Skype calls",
                  "Setting phone number failed.",

		},  // messages
		
		{
  		 "iSkoot",
		 "Skype Leistungsbedingungen u. Datenschutzvertrag ",
		 "Hilfe",
                 "Kontakt einfügen",
                 "Konto anlegen",
                 "Anmelden",
                 "Kontakte",
                 "SkypeOut-Kontakt hinzufügen",
                 "Telefone anrufen",
                 "Einstellungen",
		 "Zur Info",
		 "Keine Notrufe",
                 "Teilnehmer hinzufügen",
                 "Teilnehmer anzeigen",
                 "Unterhaltungen",
                 "Chat-Thema ändern",
                 "Verify Mobile Info"
                 
		},  // categories
		
                {
                 "Zurück",
                 "Menü",
                 "OK",
                 "Verlassen",
                 "Auswählen",
                 "Ansehen",
                 "Ja",
                 "Nein",
  		 "Annehmen",
  		 "Abweisen",
  		 "Hilfe",
  		 "Abbrechen",
  		 "Speichern",
  		 "Anmelden",
                 "Anruf",
                 "Öffnen",
                 "Fertig",
  		 "Löschen",
                 "Hinzufügen",
                 "Senden",
                 "Compose"
  		},  // commands
  		
   		// menu commands
		{
                 "Annehmen",
		 "Abweisen",
		 "Verlassen",
		 "Status ändern",
                 "Jetzt aktualisieren",
                 "Abmelden",
                 "Kontakt einfügen",
                 "Kontakt entfernen",
                 "Mein Profil bearbeiten",
                 "Blockieren",
		 "Umbenennen",
                 "Über",
                 "Hilfe",
                 "Skype-Guthaben",
                 "Einstellungen",
                 "Zurück",
                 "Minimieren",
                 "Anruf",
                 "Telefone anrufen",
                 "Chat beginnen",
                 "Öffnen",
                 "Chat-Thema ändern",
                 "Teilnehmer anzeigen",
                 "Teilnehmer hinzufügen",
                 "Gruppen-Chat schließen",
                 "Gruppen-Chat beenden",
		 "Löschen",
                 "Templates"
		},  // menu commands
		
		// Status
		{	
		 "Online",
		 "Abwesend",
		 "Nicht verfügbar",
                 "Unsichtbar"
		},
		
		// Tos statements
                {
                 "iSkoot Servicebedingungen und iSkoot Datenschutzmitteilung.\nKeine Notrufe:\nSie stimmen ausdrücklich zu und verstehen, dass die iSkoot und Skype Software nicht dazu bestimmt sind, Notrufe zu jeder Art von Hospitälern, Strafverfolgungsbehörden, ärztlichen Betreuungsstätten oder beliebigen anderen Arten von Notdiensten zu unterstützen oder durchzuführen.\n\nDie Nutzung der iSkoot Services, bereitgestellt durch iSkoot Inc., unterliegt dem jeweils neuesten Endnutzer-Lizenzvertrag, der auf der iSkoot Website verfügbar ist unter:\nhttp://www.iskoot.com/enduseragreement.htm.\niSkoot räumt Ihnen hiermit eine begrenzte, persönliche, nicht kommerzielle (zu Hause oder in der Arbeit), nicht exklusive, nicht unter-lizensierbare, nicht übertragbare Lizenz ein, die iSkoot Software auf Ihren Computer, Ihr Mobiltelefon oder PDA herunterzuladen und darauf zu installieren, für den alleinigen Zweck, persönlich die Internettelefonieanwendungen zu verwenden, die durch iSkoot bereitgestellt werden, sowie andere Anwendungen, die durch iSkoot ausdrücklich bereitgestellt werden könnten. ",
                 "For help and assistance with retrieving your username or password, please visit support.skype.com from a desktop computer.",
                 "Versuchen Sie, Ihren Namen mit Zahlen abzuschließen; z. B. tom501.                                                             Versuchen Sie, vor oder nach Ihrem Namen ein weiteres Wort einzusetzen; z. B. tomtanzt, supertom.",
                 "iSkoot benutzt Ihre Datenverbindung und macht Anrufe. Roaming in internationalen Netzen kann zusätzliche Kosten verursachen.",
                 "Keine Notrufe\niSkoot ist kein Ersatz für Ihr normales Telefon und kann nicht für Notrufe verwendet werden. \n\nI have read and accepted Skype's terms and conditions at www.skype.com/eula, www.skype.com/tos" 
                },    
		
		{
                 "Enter a topic for this chat:",
                 "Fertig",
                 "Gruppen-Chat in der Liste löschen?",
                 "Sind Sie sicher, dass Sie diesen Gruppen-Chat verlassen möchten?", 
                 "Clear all chats from list?",
                 "How are you?",
                 "What's going on?",
                 "Where are you?",
                 "What are your plans later?",
                 "What are you up to this weekend?",
                 "I'll be right there.",
                 "I'm running late.",
                 "Sorry, can't talk right now.",
                 "iSkoot Me!",
                 "See you soon!"
                },
		
		{
	         "Skype-Namen der Person eingeben, die in Kontakte eingefügt werden soll.",
                 "Skype-Namen auswählen",
                 "Kennwort",
                 "Kennwort wiederholen",
                 "Skype-Name",
                 "Kennwort",
                 "Ländercode und Nummer",
                 "Tel-Nr. u. Landesvorwahl der Person eingeben, die in Kontakte eingefügt werden soll.",
                 "Enter a topic for this chat",
                 "Write message",
                 "Enter mobile phone number"
                },
                
		// Errors
		{ 
                 "",
		 "",
		 "Zur Zeit keine Verbindung möglich.",
		 "",
                 "Sie können sich selber nicht bei den Kontakten eintragen",
                 "{0} ist bereits in Kontakten enthalten.",	
                 "{0} wurde nicht gefunden. Rechtschreibung prüfen.",
                 "Ihr Skype-Name muss mindestens 6 Zeichen lang sein.",
                 "", 
                 "Skype-Name enthält ungültige Zeichen.",
                 "Skype Names must begin with a letter",
                 "Skype-Name ist bereits belegt. Bitte anderen Namen auswählen.",
                 "Anmeldung schlug fehl. Überprüfen Sie Skype-Namen und Kennwort.",
                 "",
                 "",
                 "",
                 "Kennwort muss mindestens 4 Zeichen lang sein.",
		 "", 			
                 "",
                 "Kontakt hinzufügen schlug fehl.",
                 "Nummer ist zu kurz. Bitte Nummer prüfen und erneut versuchen.",
                 "Wir konnten leider Ihren Ruf nicht durchstellen. Bitte versuchen Sie es nochmal.",
                 "Keine Netzabdeckung",
                 "",
                 "",
                 "Sorry, you cannot call this newly added contact. It has not been confirmed by Skype. Try again soon.",
		 "{0} hat {1} zu diesem Gruppen-Chat eingeladen",
		 "{0} hat das Thema geändert in {1}",
		 "{0} hat diesen Gruppen-Chat verlassen",
                 "",
		 "Ihre Sitzung ist beendet, bitte erneut anmelden.",
                 "This number is too lond. Check the number and try again.",
                 "Cannot deliver message: {0}"
                } 
	});
	}
	/**
	 * Turns l, in milliseconds since the epoch, into hours and minutes in the inherited calendar's
	 * time zone. No German-specific format is applied, so 14:30 appears as "14:30" here too.
	 */
	public final String formatTime(long l) { 
            // Reuses the inherited date object, so each call overwrites the time stored by the
            // call before it.
            date.setTime(l); 
            // The calendar must be loaded from the date before its fields are read below.
            cal.setTime(date); 
            // HOUR_OF_DAY yields 0 to 23, so afternoon times are not converted to 12-hour form.
            int h = cal.get(Calendar.HOUR_OF_DAY); 
            // MINUTE yields 0 to 59; seconds and milliseconds are ignored.
            int m = cal.get(Calendar.MINUTE); 
            // A leading "0" is added to any part below 10, giving fixed five-character output such
            // as "00:05" for five minutes past midnight.
            return (h < 10 ? "0"  : "") + h + ":" + (m < 10 ? "0" : "") + m; 
    	} 

	
}
