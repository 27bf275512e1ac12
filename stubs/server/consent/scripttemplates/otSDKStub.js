/* Consent script served by the consent stand-in server. */
