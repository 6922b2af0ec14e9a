/*
 * Provides the Italian user-interface text and a 24-hour "HH:mm" clock format through the shared
 * bundle base class. The constructor builds one nested array of nine string groups and passes it
 * to the superclass in a single call. formatTime uses the date and calendar fields inherited from
 * the base class: it stores the timestamp in the date, moves it into the calendar, reads the hour
 * and minute, and pads each to two digits. The groups carry no keys, so code that reads them must
 * go by group and position. Adding or removing an entry therefore moves every later entry in that
 * group.
 */
package impl;

import java.util.Calendar;

/**
 * Holds no state of its own; the text is given to the superclass and only the time format is
 * overridden here.
 */
public class ItalianResources extends BaseResourceBundle {

    /**
     * Final, so no subclass can change it; the code matches the Danish bundle's format. Worked
     * examples: a timestamp at 0:00 gives hrs 0 and min 0, both padded, so the result is "00:00";
     * 23:07 gives hrs 23 unpadded and min 7 padded, so the result is "23:07".
     */
    @Override
    public final String formatTime(long time) {
        // Reuses the inherited date object, so each call overwrites the value left there by the
        // one before.
        date.setTime(time);
        // The calendar takes its fields from the date, so this must follow the line above; in the
        // reverse order the hour and minute would belong to the previous timestamp.
        calendar.setTime(date);
        // HOUR_OF_DAY, unlike HOUR, runs from 0 to 23, so no AM or PM marker is needed. The hour
        // is read in the time zone of the inherited calendar.
        int hrs = calendar.get(Calendar.HOUR_OF_DAY);
        // Seconds and milliseconds are never read, so timestamps within the same minute give the
        // same text.
        int min = calendar.get(Calendar.MINUTE);

        // Each ternary is in parentheses so the "0" or empty prefix is chosen before it is joined
        // to the number. Because hours stay under 24 and minutes under 60, both parts are always
        // two characters, and the whole result is five.
        return new StringBuffer().
                append((hrs<10? "0":"") + hrs).
                append(":").
                append((min<10? "0":"") + min).toString();
    }

    /**
     * The whole nested array is a single expression passed straight to super, since a
     * constructor's super call must come first. Group lengths here are 50, 17, 21, 28, 4, 5, 15,
     * 11 and 33 entries, in the order listed above. An entry such as "{0} ha cambiato l'argomento
     * della chat in {1}" takes two arguments, filled in the order of its placeholders. The comma
     * after the last entry of some groups, and after the last group, does not add an element. A
     * new set of arrays is built for each instance that is created.
     */
    public ItalianResources() {
        // Group order: extended text, extended labels, softkeys, menu, statuses, miscellaneous,
        // dialogs, helper text, errors. Text with {0} and {1} has placeholders filled in by
        // position. The trailing commas inside some groups add no element. Empty strings in the
        // error group hold positions that have no message.
        super(new String[][]{
                    { //ExtendedText
                        "La richiesta d'inserimento è stata inviata a {0}",
                        "Sicuro di voler rimuovere {0}?",
                        "Rimosso!",
                        "Rimozione di questo contatto non riuscita.",
                        "\"Pronto!\" da  {0}. {1}  richiede lo scambio dei dati di contatto.",
                        "{0} aggiunto ai Contatti",
                        "{0}: \n{1}",
                        "Esegui l'accesso automaticamente",
                        "Nome Skype",
                        "Accedi",
                        "Per utenti esistenti",
                        "Crea un account",
                        "Per nuovi utenti",
                        "Inserisci nome Skype della persona da aggiungere ai Contatti.",
                        "Inserisci un nuovo nome per il contatto:",
                        "Inserire il numero di telefono della persona che vuoi aggiungere ai tuoi Contatti, compreso il prefisso internazionale.",
                        "SkypeOut è attivo. Adesso puoi chiamare i telefoni tradizionali da Voxlane",
                        "Ora Skypeout è disabilitato e quindi non puoi chiamare i telefoni normali da Voxlane",
                        "Nome Skype",
                        "Password",
                        "Scegli nome Skype ",
                        "Password",
                        "Ripeti password ",
                        "Le password non corrispondono. Riprova.",
                        "L’account Skype è configurato. Benvenuto!",
                        "Credito Skype",
                        "Top-up at www.skype.com",
                        "per chiamare inserisci un numero telefonico tradizionale includendo il prefisso internazionale.",
                        "Aggiungi un contatto SkypeOut",
                        "Chiama i telefoni tradizionali",
                        "o",
                        "Versione Client Voxlane",
                        "per Skype\nVersione Server",
                        "\n\nCopyright © 2004-2008 Voxlane Inc.  Brevetti in corso di concessione.\n\nVoxlane, i loghi ed i simboli associati ad Voxlane sono marchi commerciali di Voxlane, Inc. www.voxlane.example",
                        "Salvato!",
                        "Accedi",
                        "Manuale",
                        "All'avvio di Skype",
                        "Lingua",
                        "Il cambio della lingua richiede il riavvio di Voxlane. Riavviare adesso?",
                        "La lingua sarà cambiata la prossima volta che ti connetti a Voxlane.",
                        "Accesso in corso",
                        "In connessione",
                        "In cancellazione",
                        "Terminare",
                        "Uscire",
                        "Creazione account in corso",
                        "Enter mobile phone number, including country code",
                        "Receive Skype calls",
                        "Setting phone number failed."
                    },
                    { //ExtendedLabel
                        "Voxlane",
                        "Termini Servizio Skype ",
                        "Aiuto",
                        "Aggiungi un contatto",
                        "Crea un account",
                        "Accedi",
                        "Contatti",
                        "Aggiungi un contatto SkypeOut",
                        "Chiama i telefoni",
                        "Impostazioni",
                        "Informazioni per te:",
                        "Chiamate d'emergenza",
                        "Aggiungi partecipanti",
                        "Visualizza partecipanti",
                        "Chat",
                        "Imposta argomento",
                        "Verify Mobile Info"
                   },
                    { //Softkeys
                        "Indietro",
                        "Menu",
                        "OK",
                        "Chiudi",
                        "Seleziona",
                        "Visualizza",
                        "Sì",
                        "No",
                        "Accetta",
                        "Rifiuta",
                        "Aiuto",
                        "Annulla",
                        "Salva",
                        "Accedi",
                        "Chiama",
                        "Apri",
                        "Procedi",
                        "Cancella",
                        "Aggiungi",
                        "Invia",
                        "Compose"
                   },
                    { //Menu
                        "Accetta",
                        "Rifiuta",
                        "Chiudi",
                        "Cambia stato",
                        "Aggiorna ora",
                        "Cambia account",
                        "Aggiungi un contatto",
                        "Rimuovere contatto",
                        "Modifica profilo",
                        "Blocca",
                        "Rinomina",
                        "Informazioni su",
                        "Aiuto",
                        "Credito Skype",
                        "Impostazioni",
                        "Indietro",
                        "Riduci ",
                        "Chiama",
                        "Chiama i telefoni",
                        "Avvia una chat",
                        "Apri",
                        "Imposta argomento",
                        "Visualizza partecipanti",
                        "Aggiungi partecipanti",
                        "Chiudi la chat",
                        "Abbandona la chat",
                        "Cancella",
                        "Templates",
                   },
                    { //Statuses
                        "In linea",
                        "Assente",
                        "Non disponibile",
                        "Invisibile",
                  },
                    { //Miscellaneous
                        "Termini di servizio e dichiarazione sulla privacy Voxlane.\nImpossibile effettuare chiamate di emergenza: \nsi accetta espressamente e si comprende che il software Voxlane e Skype non intende supportare o eseguire chiamate di emergenza verso alcun tipo di ospedale, autorità di pubblica sicurezza, unità mediche o altro tipo di servizio di emergenza.\nL’uso dei servizi Voxlane offerti da Voxlane Inc. è soggetto al più recente accordo di licenza per l’utente finale disponibile sul sito web Voxlane:\nhttp://www.voxlane.example/enduseragreement.htm.\nVoxlane con il presente garantisce all’utente una licenza limitata, personale, non-commerciale (a casa o al lavoro), non-esclusiva, non-sublicenziabile, non-assegnabile, per scaricare, installare ed usare il software Voxlane su computer, cellulari o PDA, al solo scopo di usare in modo personale le applicazioni di telefonia attraverso internet offerte da Voxlane e tutte le altre applicazioni che potrebbero essere esplicitamente fornite da Voxlane.",
                        "For help and assistance with retrieving your username or password, please visit support.skype.com from a desktop computer.",
                        "Prova ad aggiungere dei numeri alla fine del tuo nome; per esempio: bob501.Prova ad aggiungere un'altra parola prima o dopo il tuo nome; ad esempio: bobrocks.",
                        "Voxlane utilizzerà i dati relativi ai tuoi contatti Skype e alla loro presenza online ed effettuerà delle chiamate telefoniche.Se sei in roaming su una rete internazionale potresti incorrere in costi aggiuntivi. ",
                        "Impossibile effettuare chiamate d'emergenza\nVoxlane non sostituisce il telefono tradizionale e non può essere usato per le chiamate d'emergenza.\n\nHo letto e accettato i termini e le condizioni di Skype su www.skype.com/eula, www.skype.com/tos, www.skype.com/privacy",
                    },
                    { // Dialogs
                        "Enter a topic for this chat:",
                        "Procedi",
                        "Cancellare la chat dall'elenco?",
                        "Sei sicuro di voler abbandonare questa chat?",
                        "Clear all chats from list?",
                        "How are you?",
                        "What's going on?",
                        "Where are you?",
                        "What are your plans later?",
                        "What are you up to this weekend?",
                        "I'll be right there.",
                        "I'm running late.",
                        "Sorry, can't talk right now.",
                        "Voxlane Me!",
                        "See you soon!",
                  },
                    { // HelperText
                        "Inserisci nome Skype della persona da aggiungere ai Contatti.",
                        "Scegli nome Skype ",
                        "Password",
                        "Ripeti password ",
                        "Nome Skype",
                        "Password",
                        "Codice paese e numero",
                        "Inserire il numero di telefono della persona che vuoi aggiungere ai tuoi Contatti, compreso il prefisso internazionale.",
                        "Enter a topic for this chat",
                        "???",
                        "Enter mobile phone number"
                    },
                    { //Errors
                        "",
                        "",
                        "Impossibile connettersi adesso.",
                        "",
                        "Non puoi aggiungerti all'elenco dei contatti",
                        "{0} è già presente nei Contatti",
                        "Impossibile trovare {0}. Controlla l’ortografia.",
                        "Il nome Skype deve essere di almeno sei caratteri.",
                        "",
                        "Il nome Skype contiene caratteri non validi.",
                        "Skype Names must begin with a letter",
                        "Questo nome Skype è già esistente. Scegli un altro nome",
                        "Impossibile effettuare l'accesso. Controlla il nome Skype e la password.",
                        "",
                        "",
                        "",
                        "La password deve essere composta di almeno quattro caratteri.",
                        "",
                        "",
                        "Aggiunta del contatto non riuscita",
                        " Il numero è troppo breve. Controlla il numero e riprova.",
                        "Impossibile effettuare la chiamata. Riprova.",
                        "Assenza di rete",
                        "",
                        "",
                        "Sorry, you cannot call this newly added contact. It has not been confirmed by Skype. Try again soon.",
                        "{0} ha inserito {1} nella chat",
                        "{0} ha cambiato l'argomento della chat in {1}",
                        "{0} ha abbandonato la chat",
                        "",
                        "La sessione è terminata. Effettua nuovamente l'accesso.",
                        "This number is too lond. Check the number and try again.",
                        "Cannot deliver message: {0}"
                    },
                });
    }
}
