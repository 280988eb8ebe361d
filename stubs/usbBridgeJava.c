/*
 * Stand-in for the native library "usbBridgeJava" and the USB radio bridge (an FTDI device) it
 * drives; neither is part of this project. The device is a folder named by the environment
 * variable USBBRIDGE_DEVICE. Its file rx holds the frames the radio hears, one a line, as hex bytes
 * separated by spaces, the last two bytes the CRC-16/CCITT of the others (polynomial 0x1021,
 * start 0xFFFF, high byte first). Each frame the radio transmits is appended to tx in the same
 * form. The network side is UDP on this machine's loopback (see loopback.h).
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <sys/stat.h>
#include "loopback.h"

#define JNI(type, name) JNIEXPORT type JNICALL Java_edu_zendalix_particles_UsbBridge_usbBridgeJNI_##name
#define BRIDGE(pointer) ((Bridge *)(intptr_t)(pointer))

typedef struct {
	int mode, port_in, port_out;
	jlong ftdic;
	int crc_error;
	int nt_bytes_rcv, nt_bytes_snt, nt_bytes_rcv_total, nt_bytes_snt_total;
	int nt_pkts_rcv, nt_pkts_snt, nt_pkts_rcv_total, nt_pkts_snt_total;
	int rf_bytes_rcv, rf_bytes_snt, rf_bytes_rcv_total, rf_bytes_snt_total;
	int rf_pkts_rcv, rf_pkts_snt, rf_pkts_rcv_total, rf_pkts_snt_total;
	/* the stand-in's own state: the sockets (-1 while disconnected), the device folder and how
	 * far rx has been read */
	int in, out;
	struct sockaddr_in to;
	char device[4096];
	long rx_read;
} Bridge;

#define FIELD(jni_name, name, jtype) \
	JNI(void, set_1Bridge_1##jni_name)(JNIEnv *e, jclass c, jlong b, jtype value) { BRIDGE(b)->name = value; } \
	JNI(jtype, get_1Bridge_1##jni_name)(JNIEnv *e, jclass c, jlong b) { return BRIDGE(b)->name; }

FIELD(mode, mode, jint)
FIELD(port_1in, port_in, jint)
FIELD(port_1out, port_out, jint)
FIELD(ftdic, ftdic, jlong)
FIELD(crc_1error, crc_error, jint)
FIELD(nt_1bytes_1rcv, nt_bytes_rcv, jint)
FIELD(nt_1bytes_1snt, nt_bytes_snt, jint)
FIELD(nt_1bytes_1rcv_1total, nt_bytes_rcv_total, jint)
FIELD(nt_1bytes_1snt_1total, nt_bytes_snt_total, jint)
FIELD(nt_1pkts_1rcv, nt_pkts_rcv, jint)
FIELD(nt_1pkts_1snt, nt_pkts_snt, jint)
FIELD(nt_1pkts_1rcv_1total, nt_pkts_rcv_total, jint)
FIELD(nt_1pkts_1snt_1total, nt_pkts_snt_total, jint)
FIELD(rf_1bytes_1rcv, rf_bytes_rcv, jint)
FIELD(rf_1bytes_1snt, rf_bytes_snt, jint)
FIELD(rf_1bytes_1rcv_1total, rf_bytes_rcv_total, jint)
FIELD(rf_1bytes_1snt_1total, rf_bytes_snt_total, jint)
FIELD(rf_1pkts_1rcv, rf_pkts_rcv, jint)
FIELD(rf_1pkts_1snt, rf_pkts_snt, jint)
FIELD(rf_1pkts_1rcv_1total, rf_pkts_rcv_total, jint)
FIELD(rf_1pkts_1snt_1total, rf_pkts_snt_total, jint)

JNI(jlong, new_1Bridge)(JNIEnv *e, jclass c)
{
	Bridge *b = calloc(1, sizeof *b);

	b->in = b->out = -1;
	return (jlong)(intptr_t)b;
}

JNI(jint, Bridge_1disconnect)(JNIEnv *e, jclass c, jlong bp, jint mode)
{
	Bridge *b = BRIDGE(bp);

	if (b->in >= 0)
		close(b->in);
	if (b->out >= 0)
		close(b->out);
	b->in = b->out = -1;
	return 1;
}

JNI(void, delete_1Bridge)(JNIEnv *e, jclass c, jlong b)
{
	Java_edu_zendalix_particles_UsbBridge_usbBridgeJNI_Bridge_1disconnect(e, c, b, 0);
	free(BRIDGE(b));
}

/* 0 when there is no device */
JNI(jint, Bridge_1connect)(JNIEnv *e, jclass c, jlong bp, jint mode, jint port_in, jint port_out)
{
	Bridge *b = BRIDGE(bp);
	const char *device = getenv("USBBRIDGE_DEVICE");
	struct sockaddr_in listen_address;
	struct stat st;

	if (!device || stat(device, &st) || !S_ISDIR(st.st_mode) || strlen(device) >= sizeof b->device)
		return 0;
	b->mode = mode;
	b->port_in = port_in;
	b->port_out = port_out;
	b->in = open_udp(port_in, &listen_address, 1);
	b->out = open_udp(port_out, &b->to, 0);
	if (b->in < 0 || b->out < 0) {
		Java_edu_zendalix_particles_UsbBridge_usbBridgeJNI_Bridge_1disconnect(e, c, bp, mode);
		return 0;
	}
	strcpy(b->device, device);
	return 1;
}

static FILE *open_device_file(const Bridge *b, const char *name, const char *mode)
{
	char path[sizeof b->device + 4];

	snprintf(path, sizeof path, "%s/%s", b->device, name);
	return fopen(path, mode);
}

static unsigned crc16(const unsigned char *p, int n)
{
	unsigned crc = 0xffff;

	while (n--) {
		crc ^= *p++ << 8;
		for (int i = 0; i < 8; i++)
			crc = crc & 0x8000 ? (crc << 1) ^ 0x1021 : crc << 1;
	}
	return crc & 0xffff;
}

/* transmits a frame: appends it with its CRC to tx */
static int transmit(const Bridge *b, const unsigned char *frame, int n)
{
	FILE *tx = open_device_file(b, "tx", "a");
	unsigned crc = crc16(frame, n);

	if (!tx)
		return 0;
	for (int i = 0; i < n; i++)
		fprintf(tx, "%02x ", frame[i]);
	fprintf(tx, "%02x %02x\n", crc >> 8, crc & 0xff);
	return fclose(tx) == 0;
}

/* the bytes of a line of hex bytes; -1 when a word is no hex byte */
static int parse_frame(char *line, unsigned char *frame)
{
	int n = 0;

	for (char *word = strtok(line, " \t\r\n"); word; word = strtok(NULL, " \t\r\n")) {
		char *end;
		long value = strtol(word, &end, 16);
		if (*end || strlen(word) > 2 || value < 0)
			return -1;
		frame[n++] = value;
	}
	return n;
}

/* hands the frames added to rx since the last pass on to the network */
static void receive_frames(Bridge *b)
{
	FILE *rx = open_device_file(b, "rx", "r");
	char *line = NULL;
	size_t size = 0;
	ssize_t len;

	if (!rx)
		return;
	fseek(rx, 0, SEEK_END);
	if (ftell(rx) < b->rx_read)
		b->rx_read = 0;
	fseek(rx, b->rx_read, SEEK_SET);
	while ((len = getline(&line, &size, rx)) > 0 && line[len - 1] == '\n') {
		unsigned char *frame = malloc(len / 2 + 1);
		int n = parse_frame(line, frame);

		b->rx_read += len;
		if (n != 0) {
			b->rf_pkts_rcv++;
			if (n < 2 || crc16(frame, n - 2) != (unsigned)(frame[n - 2] << 8 | frame[n - 1]))
				b->crc_error++;
			else if (sendto(b->out, frame, n - 2, 0, (struct sockaddr *)&b->to, sizeof b->to) == n - 2) {
				b->rf_bytes_rcv += n - 2;
				b->nt_bytes_snt += n - 2;
				b->nt_pkts_snt++;
			}
		}
		free(frame);
	}
	free(line);
	fclose(rx);
}

/* one pass that does not block: network to radio, then radio to network */
JNI(jint, Bridge_1bridge)(JNIEnv *e, jclass c, jlong bp, jint mode)
{
	Bridge *b = BRIDGE(bp);
	unsigned char datagram[65536];
	ssize_t n;

	if (b->in < 0)
		return 0;
	b->nt_bytes_rcv = b->nt_bytes_snt = b->nt_pkts_rcv = b->nt_pkts_snt = 0;
	b->rf_bytes_rcv = b->rf_bytes_snt = b->rf_pkts_rcv = b->rf_pkts_snt = 0;
	while ((n = recv(b->in, datagram, sizeof datagram, MSG_DONTWAIT)) >= 0) {
		b->nt_bytes_rcv += n;
		b->nt_pkts_rcv++;
		if (transmit(b, datagram, n)) {
			b->rf_bytes_snt += n;
			b->rf_pkts_snt++;
		}
	}
	receive_frames(b);
	b->nt_bytes_rcv_total += b->nt_bytes_rcv;
	b->nt_bytes_snt_total += b->nt_bytes_snt;
	b->nt_pkts_rcv_total += b->nt_pkts_rcv;
	b->nt_pkts_snt_total += b->nt_pkts_snt;
	b->rf_bytes_rcv_total += b->rf_bytes_rcv;
	b->rf_bytes_snt_total += b->rf_bytes_snt;
	b->rf_pkts_rcv_total += b->rf_pkts_rcv;
	b->rf_pkts_snt_total += b->rf_pkts_snt;
	return 1;
}

/* the device keeps its location as one line of tx */
JNI(jint, Bridge_1set_1location)(JNIEnv *e, jclass c, jlong bp, jint id, jint x, jint y, jint z,
				 jstring ref_name, jstring label, jstring description, jstring messure, jstring note)
{
	jstring texts[] = { ref_name, label, description, messure, note };
	FILE *tx;

	if (BRIDGE(bp)->in < 0 || !(tx = open_device_file(BRIDGE(bp), "tx", "a")))
		return 0;
	fprintf(tx, "location %d %d %d %d", id, x, y, z);
	for (int i = 0; i < 5; i++) {
		const char *s = texts[i] ? (*e)->GetStringUTFChars(e, texts[i], NULL) : NULL;
		fprintf(tx, " %s", s ? s : "");
		if (s)
			(*e)->ReleaseStringUTFChars(e, texts[i], s);
	}
	fputc('\n', tx);
	return fclose(tx) == 0;
}
