package com.ibm.crypto.hardware.common;

/**
 * Each verb mirrors a C function, and the trailing comments give the C type for each position: a
 * CCAInteger stands for an int * and a byte[] for an unsigned char[]. A C call matches arguments
 * by position, not by name, so the order here must stay exactly that of the C prototype.
 * Consecutive byte[] parameters can be swapped without a compile error, so any reordering has to
 * be checked by hand. Every verb starts with return_code, reason_code, exit_data_length and
 * exit_data in that order. Because these are int * in C, the verb can write return_code and
 * reason_code, so treat them as results and read them after the call. The same holds for any
 * CCAInteger length, which may differ from the value passed in.
 */
public abstract interface CCADirect extends CopyrightIBMCorp {
	/**
	 * Unlike the verbs, this declares no CCAException, so it can be called without a
	 * checked-exception handler.
	 */
	public abstract boolean isAvailable();
	
	/**
	 * This returns nothing and declares no checked exception, so its result is not visible from
	 * the call. Use TestLibrary, which throws, when a failure must surface.
	 */
	public abstract void initialize();
	
	/**
	 * A failed check surfaces as a thrown CCAException, not as a return value.
	 */
	public abstract void TestLibrary() throws CCAException;
	
	/**
	 * The file name is passed as raw bytes, not a String, so any character-set conversion is up to
	 * the caller before the call.
	 */
	public abstract byte[] getFileAsBytes(byte[] FileName) throws CCAException;
	/**
	 * Eight length and array pairs run from version_id through exit_data, with each CCAInteger
	 * length directly before its array. count and signature stand alone ahead of them.
	 */
	public abstract void CSFPCI(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger count, //int *
		byte[] signature, //unsigned char[]
		CCAInteger version_id_length, //int *
		byte[] version_id, //unsigned char[]
		CCAInteger date_length, //int *
		byte[] date, //unsigned char[]
		CCAInteger time_length, //int *
		byte[] time, //unsigned char[]
		CCAInteger name_length, //int *
		byte[] name, //unsigned char[]
		CCAInteger source_length, //int *
		byte[] Source, //unsigned char[]
		CCAInteger target_length, //int *
		byte[] Target, //unsigned char[]
		CCAInteger exit_data_length, //int *
		byte[] exit_data) //unsigned char[]
	throws CCAException;

	/**
	 * This is the ten-argument form of CSFPKSC. It has separate private and public key-id lengths
	 * that come before a single key_id array. The other form takes eight arguments, and the
	 * compiler picks between them by argument count and types.
	 */
	public abstract void CSFPKSC(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger private_key_id_length, //int *
		CCAInteger public_key_id_length, //int *
		byte[] key_id, //unsigned char[]
		byte[] reserved) //unsigned char[]
	throws CCAException;

	/**
	 * This is the eight-argument form, with a single Key_id_length followed by Key_id and then
	 * Private_or_public.
	 */
	public abstract void CSFPKSC(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		CCAInteger Key_id_length, //int *
		byte[] Key_id, //unsigned char[]
		byte[] Private_or_public) //unsigned char[]
	throws CCAException;

	/**
	 * Algorithm_id1 is an int * holder while Algorithm_id2 is a byte array, so the pair are not
	 * interchangeable despite their names.
	 */
	public abstract void CSNAEGN(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		CCAInteger Algorithm_id1, //int *
		byte[] Algorithm_id2, //unsigned char[]
		byte[] encrypted_token, //unsigned char[]
		byte[] Reserved) //unsigned char[]
	throws CCAException;

	/**
	 * After rule_array come eleven byte[] arguments in a row, which the compiler cannot check for
	 * transposition.
	 */
	public abstract void CSNAKEX(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] asym_key_label, //unsigned char[]
		byte[] enhanced, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] sym_context, //unsigned char[]
		byte[] algorithm, //unsigned char[]
		byte[] enciphered_key, //unsigned char[]
		byte[] wrapping_context, //unsigned char[]
		byte[] signature, //unsigned char[]
		byte[] reserved2, //unsigned char[]
		byte[] sym_key_id, //unsigned char[]
		byte[] reserved3) //unsigned char[]
	throws CCAException;

	public abstract void CSNAKTN(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] asym_key_token, //unsigned char[]
		byte[] sym_key_token, //unsigned char[]
		byte[] transform_ctl_blk, //unsigned char[]
		byte[] wrap_decrypt_data) //unsigned char[]
	throws CCAException;

	/**
	 * All thirteen arguments after rule_array are byte[], so the compiler cannot catch a
	 * transposition among them.
	 */
	public abstract void CSNAKTR(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] enciphered_key, //unsigned char[]
		byte[] transform_data, //unsigned char[]
		byte[] algorithm, //unsigned char[]
		byte[] keyid2_length, //unsigned char[]
		byte[] keyid1, //unsigned char[]
		byte[] keyid2, //unsigned char[]
		byte[] keyid3, //unsigned char[]
		byte[] keyid1_byte_set, //unsigned char[]
		byte[] keyid2_byte_set, //unsigned char[]
		byte[] keyid3_byte_set, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] reserved2, //unsigned char[]
		byte[] reserved3) //unsigned char[]
	throws CCAException;

	public abstract void CSNB9ED(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] session_values) //unsigned char[]
	throws CCAException;

	public abstract void CSNBCKI(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] key_identifier, //unsigned char[]
		byte[] master_key_verification_pattern) //unsigned char[]
	throws CCAException;

	public abstract void CSNBCKM(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger renewal_msg_length, //int *
		byte[] renewal_msg, //unsigned char[]
		byte[] reserved) //unsigned char[]
	throws CCAException;

	/**
	 * rule_array_count sits late in the list, just before Rule_array. It does not sit next to
	 * hybrid_rule_array, which comes first.
	 */
	public abstract void CSNBCPA(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] hybrid_rule_array, //unsigned char[]
		byte[] PKA_token, //unsigned char[]
		byte[] PKA_encrypted_key, //unsigned char[]
		byte[] user_ID, //unsigned char[]
		byte[] reserved, //unsigned char[]
		CCAInteger token_length, //int *
		byte[] DES_token, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] Reserved1) //unsigned char[]
	throws CCAException;

	public abstract void CSNBCPE(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] key_label, //unsigned char[]
		CCAInteger user_id_length, //int *
		byte[] user_id, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] reserved2, //unsigned char[]
		byte[] transport_key, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array) //unsigned char[]
	throws CCAException;

	/**
	 * This has the same parameter list as CSNBCSV, so an argument list built for one compiles
	 * unchanged for the other. Only the verb name decides which runs.
	 */
	public abstract void CSNBCSG(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] cipher_key_identifier, //unsigned char[]
		byte[] CV_algorithm, //unsigned char[]
		byte[] public_key_identifier, //unsigned char[]
		byte[] signed_variable, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] reserved2) //unsigned char[]
	throws CCAException;

	/**
	 * The signature is identical to CSNBCSG, so a wrong verb name still compiles.
	 */
	public abstract void CSNBCSV(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] cipher_key_identifier, //unsigned char[]
		byte[] CV_algorithm, //unsigned char[]
		byte[] public_key_identifier, //unsigned char[]
		byte[] signed_variable, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] reserved2) //unsigned char[]
	throws CCAException;

	public abstract void CSNBCTT(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] transport_key_identifier, //unsigned char[]
		byte[] pin_reformat_key_identifier, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] pin_transport_key_identifier, //unsigned char[]
		byte[] encrypted_pin_in, //unsigned char[]
		byte[] encrypted_pin_out) //unsigned char[]
	throws CCAException;

	/**
	 * enciphered_variable comes before clear_variable. CSNBCVG takes them the other way round, so
	 * arguments cannot be moved between the two by position.
	 */
	public abstract void CSNBCVE(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] key_identifier, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] enciphered_variable, //unsigned char[]
		byte[] clear_variable) //unsigned char[]
	throws CCAException;

	/**
	 * clear_variable comes before enciphered_variable, the reverse of CSNBCVE.
	 */
	public abstract void CSNBCVG(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] key_identifier, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] clear_variable, //unsigned char[]
		byte[] enciphered_variable) //unsigned char[]
	throws CCAException;

	/**
	 * The rule-array count and array come near the end, after enc_key_id, not after exit_data as
	 * in most verbs here.
	 */
	public abstract void CSNBCVT(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] input_transport_key_id, //unsigned char[]
		byte[] output_transport_key_id, //unsigned char[]
		byte[] sym_key_or_IMP_PKA_token, //unsigned char[]
		byte[] input_wrapped_with_enc_key, //unsigned char[]
		byte[] output_wrapped_with_enc_key, //unsigned char[]
		byte[] enc_key_id, //unsigned char[]
		CCAInteger Rule_arrary_count, //int *
		byte[] Rule_arrary, //unsigned char[]
		byte[] key_name1) //unsigned char[]
	throws CCAException;

	/**
	 * This has the same shape as CSNBECO: padded input, padded output, then parsed input, all
	 * byte[].
	 */
	public abstract void CSNBDCO(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] input_padded_list, //unsigned char[]
		byte[] padded_list_ouput, //unsigned char[]
		byte[] input_parsed_list) //unsigned char[]
	throws CCAException;

	/**
	 * Unlike CSNBENC, there is no chaining-vector length here, and cipher_text comes before
	 * clear_text. The two signatures are not mirror images, so arguments cannot be carried across
	 * by position.
	 */
	public abstract void CSNBDEC(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] key_identifier, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] initialization_vector, //unsigned char[]
		CCAInteger text_length, //int *
		byte[] cipher_text, //unsigned char[]
		byte[] clear_text, //unsigned char[]
		byte[] chaining_vector) //unsigned char[]
	throws CCAException;

	public abstract void CSNBDKG(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] key_identifier, //unsigned char[]
		CCAInteger decipherment_data_length, //int *
		byte[] decipherment_data, //unsigned char[]
		byte[] halfkey_identifier, //unsigned char[]
		byte[] reserved) //unsigned char[]
	throws CCAException;

	/**
	 * The signature is identical to CSNBDKX, so a wrong verb name still compiles.
	 */
	public abstract void CSNBDKM(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] new_master_key_identifier, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] reserved2) //unsigned char[]
	throws CCAException;

	/**
	 * The signature is identical to CSNBDKM.
	 */
	public abstract void CSNBDKX(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] new_master_key_identifier, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] reserved2) //unsigned char[]
	throws CCAException;

	/**
	 * This has the same shape as CSNBDCO, so a wrong verb name still compiles.
	 */
	public abstract void CSNBECO(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] padded_list_input, //unsigned char[]
		byte[] padded_list_output, //unsigned char[]
		byte[] parsed_list_input) //unsigned char[]
	throws CCAException;

	/**
	 * This takes chaining_vector_length just before chaining_vector and puts cipher_text last, 13
	 * arguments against CSNBDEC's 12. rule_array_count is the number of 8-byte keywords in
	 * Rule_array, so a count of 2 means 16 bytes are read.
	 */
	public abstract void CSNBENC(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] key_identifier, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] initialization_vector, //unsigned char[]
		CCAInteger text_length, //int *
		byte[] clear_text, //unsigned char[]
		CCAInteger chaining_vector_length, //int *
		byte[] chaining_vector, //unsigned char[]
		byte[] cipher_text) //unsigned char[]
	throws CCAException;

	public abstract void CSNBEPG(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] rule_array, //unsigned char[]
		byte[] private_key_identifier, //unsigned char[]
		CCAInteger generated_keyvalue_variable_length, //int *
		byte[] generated_key_identifier, //unsigned char[]
		CCAInteger user_id_length, //int *
		byte[] user_id, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] transfer_key_identifier, //unsigned char[]
		CCAInteger public_info_length, //int *
		byte[] public_info) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKEX(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] key_identifier_in, //unsigned char[]
		byte[] key_identifier_out, //unsigned char[]
		byte[] exporter_key_id, //unsigned char[]
		byte[] exporter_key_id_out) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKGN(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] user_file_name_length, //unsigned char[]
		byte[] user_file_name, //unsigned char[]
		byte[] key_attribute_1_length, //unsigned char[]
		byte[] key_attribute_1, //unsigned char[]
		byte[] key_attribute_2_length, //unsigned char[]
		byte[] key_attribute_2, //unsigned char[]
		byte[] kek_attribute_length, //unsigned char[]
		byte[] kek_attribute) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKIM(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] old_master_key_identifier, //unsigned char[]
		byte[] new_master_key_identifier, //unsigned char[]
		byte[] current_clear_master_key_identifier, //unsigned char[]
		byte[] new_clear_master_key_identifier) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKPI(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] wrapped_issuer_secure_key, //unsigned char[]
		byte[] token, //unsigned char[]
		byte[] target) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKRC(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] cpr_id) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKRD(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger version, //int *
		byte[] key_identifier, //unsigned char[]
		byte[] attributes) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKRL(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] list_identifier, //unsigned char[]
		CCAInteger start_marker_length, //int *
		byte[] start_marker, //unsigned char[]
		byte[] key_type_filter) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKRR(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] list_identifier, //unsigned char[]
		byte[] key_count) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKRW(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] key_identifier, //unsigned char[]
		byte[] startover_marker) //unsigned char[]
	throws CCAException;

	/**
	 * There are two length and array pairs: clear_length with clear_key_value, then token_length
	 * with key_id.
	 */
	public abstract void CSNBKSI(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger clear_length, //int *
		byte[] clear_key_value, //unsigned char[]
		CCAInteger token_length, //int *
		byte[] key_id, //unsigned char[]
		byte[] reserved) //unsigned char[]
	throws CCAException;

	/**
	 * The argument types alternate between CCAInteger and byte[] in an irregular pattern:
	 * positions 7, 11 and 15 are CCAInteger and the rest after exit_data are byte[]. Keep each
	 * slot's type as it is, since the C side expects an int * or an unsigned char[] at exactly
	 * that position.
	 */
	public abstract void CSNBKTB(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] source_key_id, //unsigned char[]
		byte[] key_id_variable_length, //unsigned char[]
		CCAInteger fmt1_id_variable_length, //int *
		byte[] format1_id, //unsigned char[]
		byte[] fmt2_id_variable_length, //unsigned char[]
		byte[] format2_id, //unsigned char[]
		CCAInteger fmt3_id_variable_length, //int *
		byte[] format3_id, //unsigned char[]
		byte[] fmt4_id_variable_length, //unsigned char[]
		byte[] format4_id, //unsigned char[]
		CCAInteger fmt5_id_variable_length, //int *
		byte[] format5_id, //unsigned char[]
		byte[] fmt6_id_variable_length) //unsigned char[]
	throws CCAException;

	/**
	 * This has the same irregular type pattern as CSNBKTB, except that the tenth argument is a
	 * CCAInteger rather than a byte[]. A call built for one of the two will not compile against
	 * the other.
	 */
	public abstract void CSNBKTB1(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] input_key_id, //unsigned char[]
		byte[] output_key_id, //unsigned char[]
		CCAInteger def1_variable_length, //int *
		byte[] def1_cipher_key_id, //unsigned char[]
		byte[] def2_variable_length, //unsigned char[]
		CCAInteger def2_cipher_key_id, //int *
		CCAInteger def3_variable_length, //int *
		byte[] def3_cipher_key_id, //unsigned char[]
		byte[] def4_variable_length, //unsigned char[]
		byte[] def4_cipher_key_id, //unsigned char[]
		CCAInteger def5_variable_length, //int *
		byte[] def5_cipher_key_id, //unsigned char[]
		byte[] def6_variable_length) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKTC(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] key_identifier) //unsigned char[]
	throws CCAException;

	/**
	 * This shares CSNBKTB1's type pattern, with a CCAInteger at positions 7, 10, 11 and 15, not
	 * CSNBKTB's pattern.
	 */
	public abstract void CSNBKTP(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] key_identifier, //unsigned char[]
		byte[] replacement_key_id, //unsigned char[]
		CCAInteger fmt1_id_variable_length, //int *
		byte[] format1_id, //unsigned char[]
		byte[] fmt2_id_variable_length, //unsigned char[]
		CCAInteger format2_id, //int *
		CCAInteger fmt3_id_variable_length, //int *
		byte[] format3_id, //unsigned char[]
		byte[] fmt4_id_variable_length, //unsigned char[]
		byte[] format4_id, //unsigned char[]
		CCAInteger fmt5_id_variable_length, //int *
		byte[] format5_id, //unsigned char[]
		byte[] fmt6_id_variable_length) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKTR(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] flow_key_id, //unsigned char[]
		byte[] target_key_id, //unsigned char[]
		byte[] transport_key_id, //unsigned char[]
		byte[] rule_array) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKYT(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] terminal_key, //unsigned char[]
		byte[] source_key, //unsigned char[]
		byte[] reserved) //unsigned char[]
	throws CCAException;

	public abstract void CSNBKYTX(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count1, //int *
		byte[] rule_array, //unsigned char[]
		byte[] target_key, //unsigned char[]
		byte[] transport_key_id, //unsigned char[]
		byte[] inp_context, //unsigned char[]
		byte[] out_context) //unsigned char[]
	throws CCAException;

	public abstract void CSNBMDG(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger token_length, //int *
		byte[] key_token, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] reserved2) //unsigned char[]
	throws CCAException;

	/**
	 * master_key_identifier is an int * holder here, not an array.
	 */
	public abstract void CSNBMGN(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] MK_SCV, //unsigned char[]
		CCAInteger master_key_identifier, //int *
		byte[] generation_info, //unsigned char[]
		CCAInteger pregenerated_keypart_length, //int *
		byte[] pregenerated_keypart, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] reserved2) //unsigned char[]
	throws CCAException;

	public abstract void CSNBMKP(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] clear_key_source) //unsigned char[]
	throws CCAException;

	/**
	 * date and time have no length holders, unlike verb_information and version_id.
	 */
	public abstract void CSNBMVR(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] type, //unsigned char[]
		CCAInteger verb_info_length, //int *
		byte[] verb_information, //unsigned char[]
		CCAInteger version_id_length, //int *
		byte[] version_id, //unsigned char[]
		byte[] date, //unsigned char[]
		byte[] time) //unsigned char[]
	throws CCAException;

	/**
	 * There are three length and array pairs: clear text, chaining vector and hash. Because each
	 * length is an int *, the verb can report back a size different from the one passed in.
	 */
	public abstract void CSNBOWH(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		CCAInteger clear_text_length, //int *
		byte[] clear_text, //unsigned char[]
		CCAInteger chaining_vector_length, //int *
		byte[] chaining_vector, //unsigned char[]
		CCAInteger hash_length, //int *
		byte[] hash) //unsigned char[]
	throws CCAException;

	public abstract void CSNBPEX(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] source_key_identifier) //unsigned char[]
	throws CCAException;

	public abstract void CSNBPEXX(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] source_key_identifier, //unsigned char[]
		byte[] target_key_identifier) //unsigned char[]
	throws CCAException;

	/**
	 * private_key_identifier_length sits three places before private_key_identifier, with
	 * user_id_length and user_id between them.
	 */
	public abstract void CSNBPGN(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] rule_array, //unsigned char[]
		CCAInteger generated_key_identifier_length, //int *
		byte[] generated_key_identifier, //unsigned char[]
		CCAInteger private_key_identifier_length, //int *
		CCAInteger user_id_length, //int *
		byte[] user_id, //unsigned char[]
		byte[] private_key_identifier) //unsigned char[]
	throws CCAException;

	public abstract void CSNBPTR(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] transfer_key_identifier, //unsigned char[]
		byte[] source_user_id, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] reserved2, //unsigned char[]
		byte[] reserved3, //unsigned char[]
		CCAInteger public_info_length, //int *
		byte[] public_information, //unsigned char[]
		byte[] destination_user_id, //unsigned char[]
		byte[] reserved5, //unsigned char[]
		CCAInteger reserved6_length, //int *
		byte[] reserved6) //unsigned char[]
	throws CCAException;

	public abstract void CSNBPVR(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] private_key_identifier, //unsigned char[]
		byte[] cpr_id, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] reserved2, //unsigned char[]
		byte[] reserved3, //unsigned char[]
		CCAInteger reserved5_length, //int *
		byte[] reserved5, //unsigned char[]
		CCAInteger reserved6_length, //int *
		byte[] reserved6) //unsigned char[]
	throws CCAException;

	public abstract void CSNBRNG(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] rule_array, //unsigned char[]
		byte[] random_number) //unsigned char[]
	throws CCAException;

	public abstract void CSNBSKI(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		byte[] target, //unsigned char[]
		byte[] pki_certificate, //unsigned char[]
		byte[] certificate_nan, //unsigned char[]
		byte[] validity_start, //unsigned char[]
		byte[] validity_end) //unsigned char[]
	throws CCAException;

	public abstract void CSNBSKM(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger secure_key_length, //int *
		byte[] wrapped_issuer_secure_key, //unsigned char[]
		byte[] target, //unsigned char[]
		byte[] dez_of_pki_name, //unsigned char[]
		byte[] label, //unsigned char[]
		CCAInteger signature_length, //int *
		byte[] signature) //unsigned char[]
	throws CCAException;

	/**
	 * enciphered_key is an int * holder here, not an array. reserved_length comes before
	 * pad_character_length, but reserved itself is the last argument.
	 */
	public abstract void CSNBSKY(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] public_key_id, //unsigned char[]
		byte[] PKA92_token, //unsigned char[]
		byte[] PKA96_token, //unsigned char[]
		CCAInteger enciphered_key, //int *
		byte[] source_key_identifier, //unsigned char[]
		byte[] target_key_identifier, //unsigned char[]
		CCAInteger reserved_length, //int *
		CCAInteger pad_character_length, //int *
		byte[] pad_character, //unsigned char[]
		byte[] reserved) //unsigned char[]
	throws CCAException;

	/**
	 * target_token_length and key_id_length are adjacent and come before target_token and key_id,
	 * in that same order.
	 */
	public abstract void CSNBSPN(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] cpa_certificate, //unsigned char[]
		byte[] pci_id, //unsigned char[]
		byte[] mci_id, //unsigned char[]
		byte[] extension, //unsigned char[]
		byte[] reserved, //unsigned char[]
		byte[] reserved2, //unsigned char[]
		byte[] reserved3, //unsigned char[]
		CCAInteger reserved_flag, //int *
		byte[] reserved4, //unsigned char[]
		byte[] reserved5, //unsigned char[]
		CCAInteger target_token_length, //int *
		CCAInteger key_id_length, //int *
		byte[] target_token, //unsigned char[]
		byte[] key_id) //unsigned char[]
	throws CCAException;

	public abstract void CSNBTCK(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] enciphered_key_identifier, //unsigned char[]
		byte[] cv_data, //unsigned char[]
		byte[] reserved) //unsigned char[]
	throws CCAException;

	/**
	 * Both clear_key_length and clear_key_bit_length are passed, and they must agree. For a
	 * 32-byte key, the bit length is 256.
	 */
	public abstract void CSNBTRV(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		CCAInteger clear_key_length, //int *
		byte[] clear_key, //unsigned char[]
		CCAInteger clear_key_bit_length, //int *
		byte[] target_key_identifier, //unsigned char[]
		CCAInteger reserved_length, //int *
		byte[] reserved) //unsigned char[]
	throws CCAException;

	/**
	 * The order is sym_key_id_in, sym_key_id_out, then asym_key_token. CSNBXEA puts the asymmetric
	 * token in the middle, so the two verbs cannot share an argument list.
	 */
	public abstract void CSNBXAE(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] sym_key_id_in, //unsigned char[]
		byte[] sym_key_id_out, //unsigned char[]
		byte[] asym_key_token) //unsigned char[]
	throws CCAException;

	/**
	 * The signature is identical to CSNBXCB, so a wrong verb name still compiles.
	 */
	public abstract void CSNBXBC(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] kid_1, //unsigned char[]
		byte[] kid_2, //unsigned char[]
		byte[] reserved1) //unsigned char[]
	throws CCAException;

	/**
	 * The signature is identical to CSNBXBC.
	 */
	public abstract void CSNBXCB(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] kid_1, //unsigned char[]
		byte[] kid_2, //unsigned char[]
		byte[] reserved1) //unsigned char[]
	throws CCAException;

	/**
	 * The asymmetric token comes second and the output key id last, the reverse of CSNBXAE's final
	 * two positions.
	 */
	public abstract void CSNBXEA(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] sym_key_id, //unsigned char[]
		byte[] asym_key_token, //unsigned char[]
		byte[] sym_key_id_out) //unsigned char[]
	throws CCAException;

	/**
	 * signature_length and signature_bit_length are passed side by side and must agree. For a
	 * 256-byte signature, the bit length is 2048.
	 */
	public abstract void CSNDDSG(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger hash_length, //int *
		byte[] hash, //unsigned char[]
		CCAInteger private_key_token_length, //int *
		byte[] private_key_token, //unsigned char[]
		CCAInteger signature_length, //int *
		CCAInteger signature_bit_length, //int *
		byte[] signature) //unsigned char[]
	throws CCAException;

	/**
	 * Unlike CSNDDSG, this takes only signature_length and no bit length.
	 */
	public abstract void CSNDDSV(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger hash_length, //int *
		byte[] hash, //unsigned char[]
		CCAInteger public_key_token_length, //int *
		byte[] public_key_token, //unsigned char[]
		CCAInteger signature_length, //int *
		byte[] signature) //unsigned char[]
	throws CCAException;

	public abstract void CSNDKRC(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] wrapped_key_token, //unsigned char[]
		CCAInteger ckds_name_1_length, //int *
		byte[] ckds_name_1) //unsigned char[]
	throws CCAException;

	public abstract void CSNDKRD(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger wrapped_key_token_length, //int *
		byte[] wrapped_key_token, //unsigned char[]
		byte[] Reserved) //unsigned char[]
	throws CCAException;

	public abstract void CSNDKRL(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] wrapped_key_token, //unsigned char[]
		CCAInteger ckds_name_1_length, //int *
		byte[] ckds_name_1, //unsigned char[]
		byte[] ckds_name_2) //unsigned char[]
	throws CCAException;

	public abstract void CSNDKRR(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] wrapped_key_token, //unsigned char[]
		CCAInteger CKDS_serial_num_length, //int *
		byte[] CKDS_serial_num_list) //unsigned char[]
	throws CCAException;

	public abstract void CSNDKRW(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] secret_key_token, //unsigned char[]
		CCAInteger wrapped_key_token_length, //int *
		byte[] wrapped_key_token) //unsigned char[]
	throws CCAException;

	public abstract void CSNDKTC(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array1_count, //int *
		byte[] rule_array1, //unsigned char[]
		CCAInteger key_token_length, //int *
		byte[] key_token) //unsigned char[]
	throws CCAException;

	public abstract void CSNDPKB(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		CCAInteger clear_key_bit_length, //int *
		byte[] transport_key_identifier, //unsigned char[]
		CCAInteger wrapped_key_type_length, //int *
		byte[] wrapped_key_type, //unsigned char[]
		CCAInteger clear_PKA_key_length, //int *
		byte[] clear_PKA_key, //unsigned char[]
		CCAInteger PKA_key_identifier_length, //int *
		byte[] PKA_key_identifier, //unsigned char[]
		CCAInteger reserved1_length, //int *
		byte[] reserved1, //unsigned char[]
		CCAInteger reserved2_length, //int *
		byte[] reserved2, //unsigned char[]
		CCAInteger reserved3_length, //int *
		byte[] reserved3, //unsigned char[]
		CCAInteger reserved4_length, //int *
		byte[] reserved4) //unsigned char[]
	throws CCAException;

	/**
	 * encipherment_data comes before clear_data. CSNDPKE uses the opposite order, so a call copied
	 * between them swaps input and output.
	 */
	public abstract void CSNDPKD(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger encipherment_data_length, //int *
		byte[] encipherment_data, //unsigned char[]
		CCAInteger clear_data_length, //int *
		byte[] clear_data, //unsigned char[]
		CCAInteger PKA_token_length, //int *
		byte[] PKA_token, //unsigned char[]
		CCAInteger reserved_length, //int *
		byte[] reserved) //unsigned char[]
	throws CCAException;

	/**
	 * clear_data comes before encipherment_data, which is the reverse of CSNDPKD.
	 */
	public abstract void CSNDPKE(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		CCAInteger clear_data_length, //int *
		byte[] clear_data, //unsigned char[]
		CCAInteger encipherment_data_length, //int *
		byte[] encipherment_data, //unsigned char[]
		CCAInteger PKA_token_length, //int *
		byte[] PKA_token, //unsigned char[]
		CCAInteger reserved_length, //int *
		byte[] reserved) //unsigned char[]
	throws CCAException;

	/**
	 * prime_bit_length is a CCAInteger and is the only length here given in bits. The other
	 * lengths sit directly before their arrays.
	 */
	public abstract void CSNDPKG(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger prime_bit_length, //int *
		byte[] ecm_adr, //unsigned char[]
		CCAInteger clear_pka_key_length, //int *
		byte[] clear_public_key_value, //unsigned char[]
		byte[] modulus_token, //unsigned char[]
		CCAInteger key_identifier_length, //int *
		byte[] key_identifier) //unsigned char[]
	throws CCAException;

	public abstract void CSNDPKH(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] data, //unsigned char[]
		CCAInteger hash_length, //int *
		byte[] hash) //unsigned char[]
	throws CCAException;

	public abstract void CSNDPKI(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		CCAInteger reserved1_length, //int *
		byte[] reserved1, //unsigned char[]
		byte[] reserved2, //unsigned char[]
		CCAInteger private_license_constant_length, //int *
		byte[] private_license_constant) //unsigned char[]
	throws CCAException;

	public abstract void CSNDPKR(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] data, //unsigned char[]
		CCAInteger random_number_length, //int *
		byte[] random_number) //unsigned char[]
	throws CCAException;

	public abstract void CSNDPKX(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		CCAInteger data_in_length, //int *
		byte[] data_in, //unsigned char[]
		CCAInteger data_out_length, //int *
		byte[] data_out) //unsigned char[]
	throws CCAException;

	public abstract void CSNDRKD(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] key_label) //unsigned char[]
	throws CCAException;

	public abstract void CSNDRKL(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] Rule_array, //unsigned char[]
		byte[] private_key_label1, //unsigned char[]
		CCAInteger private_key_label2_length, //int *
		CCAInteger private_key_label2_bit_length, //int *
		byte[] reserved1) //unsigned char[]
	throws CCAException;

	/**
	 * No rule-array count is passed here, unlike CSNDSBD. The two verbs differ in length and
	 * order, so they are not mirror images.
	 */
	public abstract void CSNDSBC(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger text_length, //int *
		byte[] cleartext, //unsigned char[]
		byte[] rule_array, //unsigned char[]
		CCAInteger clear_key_bit_length, //int *
		byte[] output_pattern, //unsigned char[]
		CCAInteger pad_character_length, //int *
		byte[] pad_character, //unsigned char[]
		CCAInteger random_number_length, //int *
		byte[] random_number, //unsigned char[]
		byte[] transport_key_identifier, //unsigned char[]
		CCAInteger modulus_exponent_identifier_length, //int *
		byte[] modulus_exponent_identifier, //unsigned char[]
		CCAInteger hash_identifier_block_length, //int *
		byte[] hash_identifier_block, //unsigned char[]
		CCAInteger cipher_text_length, //int *
		byte[] cipher_text, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		byte[] reserved2) //unsigned char[]
	throws CCAException;

	/**
	 * This takes rule_array_count before rule_array, which CSNDSBC does not. It also has a
	 * transport_key_identifier_length that CSNDSBC lacks.
	 */
	public abstract void CSNDSBD(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger text_length, //int *
		byte[] cleartext, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger clear_key_bit_length, //int *
		byte[] output_pattern, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		CCAInteger pad_character_length, //int *
		byte[] pad_character, //unsigned char[]
		CCAInteger transport_key_identifier_length, //int *
		byte[] transport_key_identifier, //unsigned char[]
		byte[] private_identifier, //unsigned char[]
		CCAInteger reserved2_length, //int *
		byte[] reserved2, //unsigned char[]
		byte[] reserved3, //unsigned char[]
		byte[] reserved4, //unsigned char[]
		CCAInteger reserved5_length, //int *
		byte[] reserved5) //unsigned char[]
	throws CCAException;

	public abstract void CSNDSYG(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] key_identifier, //unsigned char[]
		CCAInteger clear_key_bit_length, //int *
		byte[] left_key_part, //unsigned char[]
		CCAInteger right_key_part_length, //int *
		byte[] right_key_part, //unsigned char[]
		CCAInteger reserved_length, //int *
		byte[] reserved) //unsigned char[]
	throws CCAException;

	public abstract void CSNDSYI(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger bit_length, //int *
		byte[] key_part, //unsigned char[]
		CCAInteger reserved1_length, //int *
		byte[] reserved1, //unsigned char[]
		CCAInteger reserved2_length, //int *
		byte[] reserved2) //unsigned char[]
	throws CCAException;

	public abstract void CSNDSYX(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger left_clear_key_bit_length, //int *
		byte[] left_clear_key_token, //unsigned char[]
		CCAInteger right_clear_key_bit_length, //int *
		byte[] right_clear_key_token, //unsigned char[]
		CCAInteger reserved_length, //int *
		byte[] reserved) //unsigned char[]
	throws CCAException;

	/**
	 * The signature is identical to CSUACFQ, so a wrong verb name still compiles.
	 */
	public abstract void CSUACFC(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger user_profile_length, //int *
		byte[] user_profile) //unsigned char[]
	throws CCAException;

	/**
	 * The signature is identical to CSUACFC.
	 */
	public abstract void CSUACFQ(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger user_profile_length, //int *
		byte[] user_profile) //unsigned char[]
	throws CCAException;

	/**
	 * The signature is identical to CSUACRD, so a wrong verb name still compiles.
	 */
	public abstract void CSUACRA(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger access_ctrl_pt_length, //int *
		byte[] access_control_pt, //unsigned char[]
		CCAInteger user_profile_length, //int *
		byte[] user_profile) //unsigned char[]
	throws CCAException;

	/**
	 * The signature is identical to CSUACRA.
	 */
	public abstract void CSUACRD(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger access_ctrl_pt_length, //int *
		byte[] access_control_pt, //unsigned char[]
		CCAInteger user_profile_length, //int *
		byte[] user_profile) //unsigned char[]
	throws CCAException;

	public abstract void CSUALCT(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] user_ID, //unsigned char[]
		CCAInteger user_profile_length, //int *
		byte[] user_profile, //unsigned char[]
		CCAInteger access_control_pt_length, //int *
		byte[] access_control_pt) //unsigned char[]
	throws CCAException;

	public abstract void CSUAMKD(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger clear_key_bit_length, //int *
		byte[] master_key, //unsigned char[]
		byte[] reserved, //unsigned char[]
		CCAInteger user_profile_length, //int *
		byte[] user_profile, //unsigned char[]
		CCAInteger reserved2_length, //int *
		byte[] reserved2, //unsigned char[]
		CCAInteger reserved3_length, //int *
		byte[] reserved3) //unsigned char[]
	throws CCAException;

	/**
	 * This is the shortest verb, with a single access-control length and array pair after the exit
	 * data and no rule array.
	 */
	public abstract void CSUARNT(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger access_control_pt_length, //int *
		byte[] access_control_pt) //unsigned char[]
	throws CCAException;

	public abstract void CSUAACI(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger access_control_information_length, //int *
		byte[] access_control_information, //unsigned char[]
		CCAInteger reserved_length, //int *
		byte[] reserved) //unsigned char[]
	throws CCAException;

	public abstract void CSUAACM(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] reserved, //unsigned char[]
		CCAInteger access_control_information_length, //int *
		byte[] access_control_information) //unsigned char[]
	throws CCAException;

	public abstract void CSUAKTX(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger transport_key_identifier_length, //int *
		byte[] transport_key_identifier, //unsigned char[]
		CCAInteger user_id_length, //int *
		byte[] user_id, //unsigned char[]
		CCAInteger certificate_public_key_length, //int *
		byte[] certificate_public_key, //unsigned char[]
		CCAInteger digital_signature_length, //int *
		byte[] digital_signature, //unsigned char[]
		CCAInteger target_key_identifier_length, //int *
		byte[] target_key_identifier, //unsigned char[]
		CCAInteger reserved1_length, //int *
		byte[] reserved1, //unsigned char[]
		CCAInteger reserved2_length, //int *
		byte[] reserved2) //unsigned char[]
	throws CCAException;

	public abstract void CSUARNX(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger target_transport_algorithm_length, //int *
		byte[] target_transport_algorithm, //unsigned char[]
		CCAInteger source_transport_algorithm_length, //int *
		byte[] source_transport_algorithm, //unsigned char[]
		CCAInteger alt_csp_algorithm_length, //int *
		byte[] alternate_csp_algorithm, //unsigned char[]
		CCAInteger issuer_certificate_length, //int *
		byte[] issuer_certificate, //unsigned char[]
		CCAInteger source_certificate_length, //int *
		byte[] source_certificate, //unsigned char[]
		CCAInteger reserved1_length, //int *
		byte[] reserved1, //unsigned char[]
		CCAInteger reserved2_length, //int *
		byte[] reserved2) //unsigned char[]
	throws CCAException;

	public abstract void CSUASKE(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_arry_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger transport_key_identifier_length, //int *
		byte[] transport_key_identifier, //unsigned char[]
		CCAInteger encipherment_algorithm_length, //int *
		byte[] encipherment_algorithm, //unsigned char[]
		CCAInteger enciphered_secure_key_length, //int *
		byte[] enciphered_secure_key, //unsigned char[]
		CCAInteger destination_key_identifier_length, //int *
		byte[] destination_key_identifier, //unsigned char[]
		CCAInteger reserved1_length, //int *
		byte[] reserved1, //unsigned char[]
		CCAInteger reserved2_length, //int *
		byte[] reserved2) //unsigned char[]
	throws CCAException;

	public abstract void CSUACIE(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger issuer_certificate_length, //int *
		byte[] issuer_certificate) //unsigned char[]
	throws CCAException;

	/**
	 * There are two separate length and array pairs after enciphered_key_identifier: the reserved
	 * list, then the clear key identifier.
	 */
	public abstract void CSUAMKX(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] enciphered_key_identifier, //unsigned char[]
		CCAInteger reserved_length, //int *
		byte[] reserved_parameter_list, //unsigned char[]
		CCAInteger clear_key_identifier_length, //int *
		byte[] clear_key_identifier) //unsigned char[]
	throws CCAException;
	
	/**
	 * The signature is identical to CSUADHQ, so a wrong verb name still compiles.
	 */
	public abstract void CSUADHK(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] source_key_identifier, //unsigned char[]
		byte[] algorithm_identifier, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		CCAInteger distributed_hash_length, //int *
		byte[] distributed_hash, //unsigned char[]
		byte[] reserved2, //unsigned char[]
		byte[] reserved3, //unsigned char[]
		byte[] reserved4, //unsigned char[]
		byte[] reserved5) //unsigned char[]
	throws CCAException;

	/**
	 * The signature is identical to CSUADHK.
	 */
	public abstract void CSUADHQ(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] source_key_identifier, //unsigned char[]
		byte[] algorithm_identifier, //unsigned char[]
		byte[] reserved1, //unsigned char[]
		CCAInteger distributed_hash_length, //int *
		byte[] distributed_hash, //unsigned char[]
		byte[] reserved2, //unsigned char[]
		byte[] reserved3, //unsigned char[]
		byte[] reserved4, //unsigned char[]
		byte[] reserved5) //unsigned char[]
	throws CCAException;
	
	public abstract void CSUAKIX(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		byte[] transport_key_identifier, //unsigned char[]
		byte[] reserved, //unsigned char[]
		CCAInteger user_distributed_key_length, //int *
		byte[] user_distributed_key, //unsigned char[]
		CCAInteger private_key_length, //int *
		byte[] private_key) //unsigned char[]
	throws CCAException;

	/**
	 * This has twenty-seven arguments, and the in_ and out_ groups are not contiguous. Five more
	 * in_ arguments follow the out_ block, so a new parameter placed by prefix alone would land in
	 * the wrong position.
	 */
	public abstract void CSNBPCU(
		CCAInteger return_code, //int *
		CCAInteger reason_code, //int *
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger in_ssmk_length, //int *
		byte[] in_ssmk, //unsigned char[]
		CCAInteger in_atmk_length, //int *
		byte[] in_atmk, //unsigned char[]
		CCAInteger in_returned_ssmk_length, //int *
		byte[] in_returned_ssmk, //unsigned char[]
		CCAInteger in_returned_key_length, //int *
		byte[] in_returned_key, //unsigned char[]
		byte[] out_ssmk_smv, //unsigned char[]
		byte[] out_atmk_smv, //unsigned char[]
		byte[] out_returned_ssmk_smv, //unsigned char[]
		CCAInteger out_returned_key_length, //int *
		byte[] out_returned_key, //unsigned char[]
		byte[] out_cukv, //unsigned char[]
		byte[] out_gst_csnk, //unsigned char[]
		byte[] out_gst_csvk, //unsigned char[]
		CCAInteger in_return_key_token_length, //int *
		byte[] in_return_key_token, //unsigned char[]
		byte[] in_authentication_token, //unsigned char[]
		CCAInteger in_return_key_name_length, //int *
		byte[] in_return_key_name) //unsigned char[]
	throws CCAException;
	
	public abstract void CSUAKSD(
		CCAInteger return_code, //int *
		CCAInteger reason_code,
		CCAInteger exit_data_length, //int *
		byte[] exit_data, //unsigned char[]
		CCAInteger rule_array_count, //int *
		byte[] rule_array, //unsigned char[]
		CCAInteger target_csv_key_identifier_length, //int *
		byte[] target_csv_key_identifier) //unsigned char[]
	throws CCAException;
}
