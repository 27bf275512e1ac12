/* Banner script served by the consent stand-in server. */
